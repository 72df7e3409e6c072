/*
 * Handles two kinds of preference. A list is taken as the sync frequency, and its summary is set
 * to the chosen entry's label. A WeatherLocationPreference is stored as the location and
 * summarized by getLocationLabel.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;

import app.theme.a.white.man.abstractstrings.WidgetConfigActivity;
import app.theme.weather.pref.WeatherLocationPreference;

/**
 * Stores a new sync frequency or weather location and shows it as the preference's summary.
 */
public class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final WidgetConfigActivity activity;

	public PreferenceChangeListener(WidgetConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		if (preference instanceof ListPreference) {
			ListPreference list = (ListPreference) preference;
			SettingsStore.setSyncFrequency(activity.getContentResolver(), value);
			// The new value must be one of the list's entry values; otherwise findIndexOfValue
			// returns -1 and the array index throws.
			list.setSummary(list.getEntries()[list.findIndexOfValue(value)]);
		} else if (preference instanceof WeatherLocationPreference) {
			SettingsStore.setWeatherLocation(activity.getContentResolver(), value);
			preference.setSummary(WeatherLocationPreference.getLocationLabel(activity, value));
		}
		// Returning true lets the preference keep the new value as well.
		return true;
	}
}
