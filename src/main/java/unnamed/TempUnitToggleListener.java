/*
 * Toggles the widget temperature unit between C and F on each preference click. It sets the icon
 * for the new unit, updates the activity field and writes the new unit to SettingsStore through
 * the content resolver.
 */
package unnamed;

import android.preference.Preference;

import app.theme.a.white.man.abstractstrings.WidgetConfigActivity;
import app.theme.weather.R;

public class TempUnitToggleListener implements Preference.OnPreferenceClickListener {
	final WidgetConfigActivity activity;

	public TempUnitToggleListener(WidgetConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Any value other than "C", including null, switches to "C".
		if ("C".equals(WidgetConfigActivity.getTempUnit(activity))) {
			preference.setIcon(R.drawable.temp_unit_f);
			WidgetConfigActivity.setTempUnit(activity, "F");
		} else {
			preference.setIcon(R.drawable.temp_unit_c);
			WidgetConfigActivity.setTempUnit(activity, "C");
		}

		SettingsStore.setTemperatureUnit(activity.getContentResolver(),
				WidgetConfigActivity.getTempUnit(activity));

		return true;
	}
}
