package app.theme.weather.pref;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.theme.weather.R;

/**
 * The weather location: a city that the user types, or empty for an automatic location.
 */
@SuppressWarnings("deprecation")
public class WeatherLocationPreference extends EditTextPreference {

	/**
	 * The two-argument constructor is the one used when the preference is inflated from XML.
	 */
	public WeatherLocationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The summary for a location: the city, or the "automatic" label when it is empty. */
	public static CharSequence getLocationLabel(Context context, String location) {
		// A null location also gets the automatic label.
		return TextUtils.isEmpty(location) ? context.getString(R.string.location_automatic) : location;
	}
}
