/*
 * Robolectric tests of the two clock widgets. Before each test, a sticky battery broadcast at
 * level 64 is sent, which WidgetUpdaterService.updateAll picks up when it asks for the current
 * battery level. Widgets are created through the shadow widget manager, and the ProviderUpdates
 * shadow routes provider-wide updates to each widget id. drawn then checks that the widget's image
 * view shows the provider's static bitmap and returns the last texts drawn on the provider's
 * static canvas.
 */
package app.theme.a.white.man.abstractstrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockWidgetsTest.ProviderUpdates.class)
public class ClockWidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/** Robolectric leaves updateAppWidget(ComponentName, ...) a no-op; here it reaches the bound widgets. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Before
	public void setBattery() {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
	}

	/**
	 * Formats with the default locale, so it matches what the providers draw only while the app's
	 * configured locale is the same.
	 */
	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(System.currentTimeMillis()));
	}

	/** The texts drawn by the widget's last render, checking that its bitmap reached the widget. */
	private List<String> drawn(Class<?> provider, int widgetId, int imageId, int texts) {
		ImageView image = widgets.getViewFor(widgetId).findViewById(imageId);
		assertSame(ReflectionHelpers.getStaticField(provider, "widgetBitmap"),
				((BitmapDrawable) image.getDrawable()).getBitmap());
		ShadowCanvas canvas = shadowOf((Canvas) ReflectionHelpers.getStaticField(provider, "canvas"));
		List<String> result = new ArrayList<>();
		// Takes the last entries of the history, as many as texts asks for; with 10 drawn texts
		// and texts set to 4, it reads indices 6 to 9.
		for (int i = canvas.getTextHistoryCount() - texts; i < canvas.getTextHistoryCount(); i++) {
			result.add(canvas.getDrawnTextEvent(i).text);
		}
		return result;
	}

	@Test
	public void widget2DrawsTimeBatteryAndDateAsDeviceIsSet() {
		ShadowSettings.set24HourTimeFormat(true);
		int id = widgets.createWidget(ClockWidget2Provider.class, R.layout.widget_main_2);
		// Expected order: time, battery level from the sticky broadcast, day of month, and full
		// weekday in upper case.
		assertEquals(List.of(now("HH:mm"), "64%", now("d"), now("EEEE").toUpperCase()),
				drawn(ClockWidget2Provider.class, id, R.id.widget_2, 4));

		ShadowSettings.set24HourTimeFormat(false);
		// Switching to 12-hour time and redrawing through updateAll checks that the format is read
		// on each draw rather than fixed at creation; only the time text is compared.
		WidgetUpdaterService.updateAll(app);
		assertEquals(now("hh:mm"), drawn(ClockWidget2Provider.class, id, R.id.widget_2, 4).get(0));
	}

	@Test
	public void widget3DrawsTimeMonthDayAndWeekday() {
		ShadowSettings.set24HourTimeFormat(true);
		int id = widgets.createWidget(ClockWidget3Provider.class, R.layout.widget_main_3);
		// Widget 3 is expected to join month and day in one text, so it draws three texts instead
		// of four.
		assertEquals(List.of(now("HH:mm"), now("MMM").toUpperCase() + " " + now("d"), now("EEE").toUpperCase()),
				drawn(ClockWidget3Provider.class, id, R.id.widget_3, 3));
	}

	@Test
	public void runningServiceRedrawsOnBatteryChangeAndStopsWithLastWidget() {
		int id = widgets.createWidget(ClockWidget2Provider.class, R.layout.widget_main_2);
		assertEquals(WidgetUpdaterService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Only create runs, so the service's receiver gets registered for time and battery
		// broadcasts.
		Robolectric.buildService(WidgetUpdaterService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// widget shows 37 in place of the sticky 64.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("37%", drawn(ClockWidget2Provider.class, id, R.id.widget_2, 4).get(1));

		// Robolectric sends ENABLED only for the first widget it creates; a host does so per provider.
		ClockWidget3Provider three = new ClockWidget3Provider();
		three.onEnabled(app);
		widgets.getAppWidgetProviderFor(id).onDisabled(app);
		// While widget 3 is still enabled, disabling widget 2 must not stop the service; only the
		// last disable does.
		assertNull(shadowOf(app).getNextStoppedService());
		three.onDisabled(app);
		assertEquals(WidgetUpdaterService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
