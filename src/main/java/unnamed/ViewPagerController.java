/*
 * Created lazily under a lock and kept in a static field that holds the application context rather
 * than the caller's activity. Its two methods log a preview_swipe event with the value dragging or
 * settling through AnalyticsLogger.
 */
package unnamed;

import android.content.Context;

/**
 * Records the preview pager's swipes; one instance, kept on the application context.
 */
public class ViewPagerController {
	private static ViewPagerController instance;
	private final Context context;

	private ViewPagerController(Context context) {
		this.context = context;
	}

	public static synchronized ViewPagerController getInstance(Context context) {
		if (instance == null) {
			instance = new ViewPagerController(context.getApplicationContext());
		}
		return instance;
	}

	public void onScrollDragging() {
		AnalyticsLogger.logEvent(context, "preview_swipe", "dragging");
	}

	public void onScrollSettling() {
		AnalyticsLogger.logEvent(context, "preview_swipe", "settling");
	}
}
