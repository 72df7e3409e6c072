/*
 * Renders a clock widget into one reusable off-screen bitmap and pushes it to every placed
 * instance of this provider. updateBattery stores the level and calls buildViews. buildViews sets
 * the ClockFormatter time and date patterns. renderBitmap then clears the shared bitmap, and
 * drawContents paints a background, an overlay image, the time, the battery percentage, the day of
 * month and the weekday. Each item sits at a fixed fraction of the background's size. The static
 * bitmap, canvas and click intent persist between updates until onDisabled releases the bitmap and
 * canvas.
 */
package app.theme.a.white.man.abstractstrings;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import unnamed.ClickIntentFactory;
import unnamed.ClockFormatter;
import unnamed.FontLoader;
import unnamed.ScreenUtils;
import unnamed.WidgetEnableTracker;

public class ClockWidget2Provider extends AppWidgetProvider {


    /**
     * Last level passed to updateBattery, drawn as the number followed by "%", so it reads 0%
     * until the first call.
     */
    public static int batteryLevel;
    private static Bitmap widgetBitmap;
    private static PendingIntent clickIntent;
    private static Canvas canvas;
    private static boolean clickIntentCreated = false;

    /**
     * All sizes are fixed once, when the class loads, from the screen width at that moment. On a
     * 720-pixel-wide screen the base is 650 by 550, scale is 650/1080, widgetWidth is about 433
     * and widgetHeight about 366, keeping the 550:650 ratio. Screens wider than 1000 pixels use a
     * 780 by 660 base, and widgetWidth is capped at 780.
     */
    private static final float baseWidth = ScreenUtils.getScreenWidth() > 1000 ? 780 : 650;
    private static final float baseHeight = ScreenUtils.getScreenWidth() > 1000 ? 660 : 550;
    private static final float aspectRatio = baseHeight / baseWidth;
    private static final float scale = baseWidth / 1080f;
    private static final int widgetWidth = Math.min((int) (ScreenUtils.getScreenWidth() * scale), (int) baseWidth);
    private static final int widgetHeight = (int) (widgetWidth * aspectRatio);
    /**
     * Margin on every side: the bitmap is widgetWidth + 2 * padding wide and widgetHeight + 2 *
     * padding high, and every drawn position is offset by it.
     */
    private static final int padding = ScreenUtils.dpToPx(8.0F);
    private static boolean is12Hour = false;
    private static String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Host-driven updates are handed to WidgetUpdaterService; inside this class, drawing is
        // reached only through updateBattery.
        WidgetUpdaterService.updateAll(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                   int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        WidgetEnableTracker.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Frees the shared bitmap when the last instance is removed; the next render recreates it
        // at the same size.
        recycleBitmaps();
        WidgetEnableTracker.onWidgetDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // no-op
    }

    /**
     * Entry point for redraws: records the level, rebuilds the whole image with the current time
     * and date, and replaces the views of all instances.
     */
    public static void updateBattery(Context context, int level) {
        batteryLevel = level;
        RemoteViews views = buildViews(context);
        pushUpdate(context, views);
    }

    private static void recycleBitmaps() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        // The canvas is dropped with the bitmap because it draws into that bitmap; renderBitmap
        // only makes a new canvas when this field is null, so keeping it would leave later drawing
        // bound to the recycled bitmap.
        if (canvas != null) {
            canvas = null;
        }
    }

    /**
     * isForced is passed on to updateClockFormats. Formats must be set before renderBitmap because
     * drawContents reads the formatter's time and date strings.
     */
    private static RemoteViews buildViews(Context context, boolean isForced) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_2);
        updateClockFormats(context, isForced);
        Bitmap renderedBitmap = renderBitmap(context);
        views.setImageViewBitmap(R.id.widget_2, renderedBitmap);
        // The click intent is built at most once per process. The flag is set even when the
        // factory returns null, so a null result is not retried and the widget then gets no click
        // action.
        if (!clickIntentCreated) {
            clickIntent = ClickIntentFactory.createClickIntent(context);
            clickIntentCreated = true;
        }
        if (clickIntent != null) {
            views.setOnClickPendingIntent(R.id.widget_clock_2, clickIntent);
        }
        return views;
    }

    private static RemoteViews buildViews(Context context) {
        return buildViews(context, false);
    }

    private static void updateClockFormats(Context context, boolean isForced) {
        // The time pattern follows the system 12/24-hour setting on every rebuild, so a change
        // shows on the next redraw; "HH" yields 00 to 23, "hh" yields 01 to 12.
        if (DateFormat.is24HourFormat(context)) {
            ClockFormatter.getInstance().setTimePattern("HH", "mm");
            is12Hour = false;
        } else {
            ClockFormatter.getInstance().setTimePattern("hh", "mm");
            is12Hour = true;
        }
        // "EEEE" gives the full weekday name, which drawContents upper-cases before drawing.
        ClockFormatter.getInstance().setDatePattern("MMMM", "d", "yyyy");
        ClockFormatter.getInstance().setContext(context);
        ClockFormatter.getInstance().setWeekdayPattern("EEEE");
    }

    private static Bitmap renderBitmap(Context context) {
        // Bitmap and canvas are created lazily and reused; eraseColor clears the previous frame to
        // transparent so old text does not show under the new drawing.
        if (widgetBitmap == null) {
            widgetBitmap = Bitmap.createBitmap(widgetWidth + padding * 2, widgetHeight + padding * 2, Bitmap.Config.ARGB_8888);
        }

        if (canvas == null) {
            canvas = new Canvas(widgetBitmap);
        }

        widgetBitmap.eraseColor(Color.TRANSPARENT);
        drawContents(context);
        return widgetBitmap;
    }

    private static void drawContents(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Load bitmap from resources.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_2);
        // Both images are decoded from resources on every redraw.
        Bitmap fontOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget2_font);

        Matrix matrix = new Matrix();
        // A unit scale, so the copied background keeps its decoded size; every later position is a
        // fraction of that size.
        matrix.postScale(1f, 1f);
        background = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);

        // Get dimensions of the background bitmap.
        int bitmapWidth = background.getWidth();
        int bitmapHeight = background.getHeight();

        // Coordinates to center the bitmap on the widget background.
        int x = padding + (widgetWidth - bitmapWidth) / 2;
        int y = padding + (widgetHeight - bitmapHeight) / 2;

        // Center coordinates of the canvas.
        int centerX = padding + widgetWidth / 2;
        int centerY = padding + widgetHeight / 2;

        // Draw the background bitmap on the canvas
        canvas.drawBitmap(background, x, y, paint);

        // Draw the font overlay bitmap
        canvas.drawBitmap(fontOverlay, x + (bitmapWidth - fontOverlay.getWidth()) / 2, y + (int) (bitmapHeight * 40 / 100.0F), paint);

        ClockFormatter.getInstance().update();

        String hour = ClockFormatter.getInstance().getHour();
        String minute = ClockFormatter.getInstance().getMinute();

        ClockFormatter.getInstance().updateDate();

        String month = ClockFormatter.getInstance().getMonth();
        String dayOfMonth = ClockFormatter.getInstance().getDay();
        String weekday = ClockFormatter.getInstance().getWeekday();

        Rect textBounds = new Rect();

        Typeface mainFont = FontLoader.loadTypeface(context, context.getResources().getString(R.string.other_font_type_2));
        paint.setTypeface(mainFont);
        // Drawn only when both parts are non-empty. Right alignment puts the end of the text at
        // 95% of the background width. The baseline is the 45% line plus the measured text height,
        // so the text top lands near that line: 500-high background, 120-high text gives y + 225 +
        // 120 = y + 345.
        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size_2));
            paint.setColor(context.getResources().getColor(R.color.time_font_color));
            String time = hour + ":" + minute;
            paint.getTextBounds(time, 0, time.length(), textBounds);
            float timeY = y + (int) (bitmapHeight * 45 / 100.0F) + textBounds.height();
            canvas.drawText(time, x + (int) (bitmapWidth * 95 / 100.0F), timeY, paint);
        }

        // The battery text keeps the main typeface and, when the time was drawn, its color;
        // otherwise Paint's default color applies. It starts at 35% across, with its baseline at
        // the 77% line plus its own height.
        paint.setTextSize(context.getResources().getDimension(R.dimen.battery_size_2));
        paint.setTextAlign(Paint.Align.LEFT);
        String battery = batteryLevel + "%";
        paint.getTextBounds(battery, 0, battery.length(), textBounds);
        float batteryY = y + (int) (bitmapHeight * 77 / 100.0F) + textBounds.height();
        canvas.drawText(battery, x + (int) (bitmapWidth * 35 / 100.0F), batteryY, paint);

        // Setup text properties for date and month, day of month, and weekday
        if (!TextUtils.isEmpty(weekday) && !TextUtils.isEmpty(dayOfMonth) && !TextUtils.isEmpty(month)) {
            paint.setTextAlign(Paint.Align.LEFT);

            // Draw day of month
            Typeface dateFont = FontLoader.loadTypeface(context, context.getResources().getString(R.string.day_font_type_2));
            paint.setTypeface(dateFont);
            paint.setTextSize(context.getResources().getDimension(R.dimen.day_font_size_2));
            paint.setColor(context.getResources().getColor(R.color.time_font_color));
            paint.getTextBounds(dayOfMonth, 0, dayOfMonth.length(), textBounds);
            // Day of month starts at 5% across, baseline at the 15% line plus its height.
            float monthdayY = y + (int) (bitmapHeight * 15 / 100.0F) + textBounds.height();
            canvas.drawText(dayOfMonth, x + (int) (bitmapWidth * 5 / 100.0F), monthdayY, paint);

            // toUpperCase without a locale uses the default locale's case rules.
            String upperWeekday = weekday.toUpperCase();
            // Draw weekday
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTypeface(FontLoader.loadTypeface(context, context.getResources().getString(R.string.other_font_type)));
            paint.setTextSize(context.getResources().getDimension(R.dimen.week_font_size_2));
            paint.getTextBounds(upperWeekday, 0, upperWeekday.length(), textBounds);
            // Weekday starts at 35% across, below the day of month, baseline at the 25% line plus
            // its own height.
            float weekdayY = y + (int) (bitmapHeight * 25 / 100.0F) + textBounds.height();
            canvas.drawText(upperWeekday, x + (int) (bitmapWidth * 35 / 100.0F), weekdayY, paint);
        }
    }

    /**
     * Updating by component replaces the views of every instance of this provider at once, so all
     * of them show the same image.
     */
    private static void pushUpdate(Context context, RemoteViews views) {
        ComponentName widgetComponent = new ComponentName(context, ClockWidget2Provider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widgetComponent, views);
    }
}
