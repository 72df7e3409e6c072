/*
 * Confirms widget setup: it sets RESULT_OK with the app widget id extra, reports stats, and then
 * finishes; the result is set before finish so it is delivered with the activity's close.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.theme.a.white.man.abstractstrings.WidgetConfigActivity;

public class WidgetConfirmListener implements View.OnClickListener {
	final WidgetConfigActivity activity;

	public WidgetConfirmListener(WidgetConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WidgetConfigActivity.getAppWidgetId(activity)));
		ThemeStatsReporter.report(activity.getApplication());
		activity.finish();
	}
}
