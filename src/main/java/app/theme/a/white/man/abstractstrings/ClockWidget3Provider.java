/*
 * Draws a second clock widget layout into a shared off-screen bitmap and sends it to all instances
 * of this provider. updateBattery records a level and triggers buildViews, which sets abbreviated
 * month and weekday patterns on ClockFormatter. It then clears the cached bitmap and draws a
 * background, two overlay images, the time, a month-and-day line and the weekday. Each item sits
 * at a fraction of the background size. The bitmap, canvas and click intent stay in static fields
 * across updates until onDisabled frees the bitmap and canvas; the stored battery level is not
 * drawn by this layout.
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

public class ClockWidget3Provider extends AppWidgetProvider {

    /**
     * Set by updateBattery; drawContents here does not read it.
     */
    public static int batteryLevel;
    private static Bitmap widgetBitmap;
    private static PendingIntent clickIntent;
    private static Canvas canvas;
    private static boolean clickIntentCreated = false;

    /**
     * Fixed at class load from the screen width. On a 720-pixel-wide screen the base is 600 by
     * 400, scale is 600/1080, widgetWidth comes to about 400 and widgetHeight about 266. Screens
     * wider than 1000 pixels use a 720 by 480 base, with width capped at 720.
     */
    private static final float baseWidth = ScreenUtils.getScreenWidth() > 1000 ? 720 : 600;
    private static final float baseHeight = ScreenUtils.getScreenWidth() > 1000 ? 480 : 400;
    private static final float aspectRatio = baseHeight / baseWidth;
    private static final float scale = baseWidth / 1080f;
    private static final int widgetWidth = Math.min((int) (ScreenUtils.getScreenWidth() * scale), (int) baseWidth);
    private static final int widgetHeight = (int) (widgetWidth * aspectRatio);
    /**
     * Margin on every side of the bitmap; all drawing positions include it.
     */
    private static final int padding = ScreenUtils.dpToPx(8.0F);
    private static boolean is12Hour = false;
    private static String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Host updates go to WidgetUpdaterService; in this class, drawing is reached only through
        // updateBattery.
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
        // Releases the shared bitmap and canvas when the last instance goes; a later render
        // rebuilds both.
        recycleBitmaps();
        WidgetEnableTracker.onWidgetDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Records the level, then redraws and pushes the full image to every instance.
     */
    public static void updateBattery(Context context, int level) {
        batteryLevel = level;
        RemoteViews views = buildViews(context);
        pushUpdate(context, views);
    }

    private static void recycleBitmaps() {
        // The canvas is cleared along with the bitmap since it is bound to it; renderBitmap
        // creates a new canvas only when the field is null.
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
    }

    /**
     * Formats are set before rendering because drawContents reads the formatter's strings.
     */
    private static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_3);
        updateClockFormats(context);
        Bitmap renderedBitmap = renderBitmap(context);
        views.setImageViewBitmap(R.id.widget_3, renderedBitmap);
        // Created once per process; a null result also sets the flag, so it is not retried and no
        // click action is attached.
        if (!clickIntentCreated) {
            clickIntent = ClickIntentFactory.createClickIntent(context);
            clickIntentCreated = true;
        }
        if (clickIntent != null) {
            views.setOnClickPendingIntent(R.id.widget_clock_3, clickIntent);
        }
        return views;
    }

    private static void updateClockFormats(Context context) {
        // Follows the system 12/24-hour setting on each rebuild; "hh" gives 01 to 12, "HH" gives
        // 00 to 23.
        if (DateFormat.is24HourFormat(context)) {
            ClockFormatter.getInstance().setTimePattern("HH", "mm");
            is12Hour = false;
        } else {
            ClockFormatter.getInstance().setTimePattern("hh", "mm");
            is12Hour = true;
        }
        // "MMM" and "EEE" give abbreviated names, shorter than the full names used by
        // ClockWidget2Provider.
        ClockFormatter.getInstance().setDatePattern("MMM", "d", "yyyy");
        ClockFormatter.getInstance().setContext(context);
        ClockFormatter.getInstance().setWeekdayPattern("EEE");
    }

    private static Bitmap renderBitmap(Context context) {
        // Lazily created and reused; eraseColor wipes the last frame to transparent before
        // drawing.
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

        // All three images are decoded from resources on every redraw.
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        Bitmap topOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget3_font);
        Bitmap bottomOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget3_font1);
        Matrix matrix = new Matrix();
        matrix.postScale(1f, 1f);
        // Unit scale keeps the decoded size; positions below are fractions of it.
        background = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);

        // Get dimensions of the background bitmap.
        int bitmapWidth = background.getWidth();
        int bitmapHeight = background.getHeight();

        // Centers the background in the padded area; with widgetWidth 600 and a 500-wide
        // background, x = padding + 50.
        int x = padding + (widgetWidth - bitmapWidth) / 2;
        int y = padding + (widgetHeight - bitmapHeight) / 2;

        // Draw the background bitmap on the canvas
        canvas.drawBitmap(background, x, y, paint);

        // Both overlays are centered horizontally, tops at 5% and 95% of the background height;
        // for a 400-high background that is y + 20 and y + 380.
        canvas.drawBitmap(topOverlay, x + (bitmapWidth - topOverlay.getWidth()) / 2, y + (int) (bitmapHeight * 5 / 100.0F), paint);
        canvas.drawBitmap(bottomOverlay, x + (bitmapWidth - bottomOverlay.getWidth()) / 2, y + (int) (bitmapHeight * 95 / 100.0F), paint);

        ClockFormatter.getInstance().update();
        String hour = ClockFormatter.getInstance().getHour();
        String minute = ClockFormatter.getInstance().getMinute();

        ClockFormatter.getInstance().updateDate();
        String month = ClockFormatter.getInstance().getMonth();
        String dayOfMonth = ClockFormatter.getInstance().getDay();
        String weekday = ClockFormatter.getInstance().getWeekday();

        Rect textBounds = new Rect();

        // Setup text properties for time
        Typeface mainFont = FontLoader.loadTypeface(context, context.getResources().getString(R.string.time_font_type_3));
        paint.setTypeface(mainFont);

        // With CENTER alignment the x value is the text's middle. It is half of the width minus
        // the character count, not the pixel width. A 600-wide background and a five-character
        // time give x + 297.
        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size_3));
            paint.setColor(context.getResources().getColor(R.color.time_font_color));
            String time = hour + ":" + minute;
            paint.getTextBounds(time, 0, time.length(), textBounds);
            float numTimeX = x + (bitmapWidth - time.length()) / 2;
            // Centers the text's measured bounds vertically: a 300-high background and a 60-high
            // text give y + 120 + 60 = y + 180, so the text spans about y + 120 to y + 180.
            float timeY = y + (bitmapHeight - textBounds.height()) / 2 + textBounds.height();
            canvas.drawText(time, numTimeX, timeY, paint);
        }

        // Setup text properties for date and month, day of month, and weekday
        if (!TextUtils.isEmpty(weekday) && !TextUtils.isEmpty(dayOfMonth) && !TextUtils.isEmpty(month)) {
            paint.setTextAlign(Paint.Align.CENTER);

            // Upper-cased month, a space, then the day of month.
            String monthday = month.toUpperCase() + " " + dayOfMonth;

            // Draw Month and day of month
            Typeface dateFont = FontLoader.loadTypeface(context, context.getResources().getString(R.string.other_font_type_3));
            paint.setTypeface(dateFont);
            paint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_3));
            paint.setColor(context.getResources().getColor(R.color.time_font_color));
            // The height measured here is the weekday's, and it sets the month-and-day baseline at
            // the 10% line plus that height.
            paint.getTextBounds(weekday, 0, weekday.length(), textBounds);
            float monthdayX = x + (bitmapWidth - monthday.length()) / 2;
            float monthdayY = y + (int) (bitmapHeight * 10 / 100.0F) + textBounds.height();
            canvas.drawText(monthday, monthdayX, monthdayY, paint);

            String upperWeekday = weekday.toUpperCase();
            // Draw weekday
            paint.getTextBounds(upperWeekday, 0, upperWeekday.length(), textBounds);
            float weekdayX = x + (bitmapWidth - upperWeekday.length()) / 2;
            float weekdayY = y + (int) (bitmapHeight * 75 / 100.0F) + textBounds.height();
            canvas.drawText(upperWeekday, weekdayX, weekdayY, paint);
        }
    }

    /**
     * Updating by component gives every instance of this provider the same views.
     */
    private static void pushUpdate(Context context, RemoteViews views) {
        ComponentName widgetComponent = new ComponentName(context, ClockWidget3Provider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widgetComponent, views);
    }
}
