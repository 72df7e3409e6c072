package unnamed;

import android.app.Application;

/**
 * Stand-in for the stats service, which can't be had here: a report is only logged through
 * AnalyticsLogger.
 */
public class ThemeStatsReporter {

	public static void report(Application application) {
		// Each report logs event "stats" with this app's package name as its value.
		AnalyticsLogger.logEvent(application, "stats", application.getPackageName());
	}
}
