/*
 * On a preference click, shows the preference title as a long toast through the application
 * context and reports stats for the application, returning true so the click counts as handled.
 */
package unnamed;

import android.preference.Preference;
import android.widget.Toast;

import app.theme.a.white.man.abstractstrings.WidgetConfigActivity;

public class PreferenceToastListener implements Preference.OnPreferenceClickListener {
	final WidgetConfigActivity activity;

	public PreferenceToastListener(WidgetConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Toast.makeText(activity.getApplicationContext(), preference.getTitle(),
				Toast.LENGTH_LONG).show();
		ThemeStatsReporter.report(activity.getApplication());
		return true;
	}

}
