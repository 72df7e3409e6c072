package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.theme.a.white.man.abstractstrings.WidgetConfigActivity;

/**
 * Returns the widget id as a RESULT_OK result, reports stats, then finishes.
 */
public class WidgetConfirmListener implements View.OnClickListener {
	final WidgetConfigActivity activity;

	public WidgetConfirmListener(WidgetConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This check has an empty body; the result is set for any id, including 0.
		if (WidgetConfigActivity.getAppWidgetId(activity) != 0) {
		}
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("appWidgetId", WidgetConfigActivity.getAppWidgetId(activity)));
		ThemeStatsReporter.report(activity.getApplication());
		activity.finish();
	}
}
