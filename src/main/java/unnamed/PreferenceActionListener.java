/*
 * Hands a preference click to WidgetConfigActivity.handlePreferenceClick and returns true, marking
 * the click as handled so no default preference action runs.
 */
package unnamed;

import android.preference.Preference;

import app.theme.a.white.man.abstractstrings.WidgetConfigActivity;

public class PreferenceActionListener implements Preference.OnPreferenceClickListener {
	final WidgetConfigActivity activity;

	public PreferenceActionListener(WidgetConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		WidgetConfigActivity.handlePreferenceClick(activity);
		return true;
	}
}
