package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: each event is written to the log
 * as "event value" under the tag "Analytics" and sent nowhere.
 */
public class AnalyticsLogger {

	public static void logEvent(Context context, String event, String value) {
		// A null event or value is logged as the text "null".
		Log.i("Analytics", event + " " + value);
	}
}
