/*
 * Counts widget enable and disable calls in a static field. When the count drops to zero or below,
 * it is clamped to 0 and the widget update service is stopped. The count starts again from 0 when
 * the process restarts.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import app.theme.a.white.man.abstractstrings.WidgetUpdaterService;

public class WidgetEnableTracker {
	private static int enabledCount = 0;

	public static void onWidgetEnabled(Context context) {
		enabledCount++;
		Log.i("WidgetUpdaterService", "onWidgetEnabled count: " + enabledCount);
	}

	public static void onWidgetDisabled(Context context) {
		enabledCount--;
		Log.i("WidgetUpdaterService", "onWidgetDisabled count: " + enabledCount);
		if (enabledCount <= 0) {
			enabledCount = 0;
			WidgetUpdaterService.stopWidgetService(context);
		}
	}
}
