package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The weather settings, kept in Settings.System under this app's own keys.
 */
public class SettingsStore {
	private static final String KEY_SYNC_FREQUENCY = "app.theme.weather.sync_frequency";
	private static final String KEY_WEATHER_LOCATION = "app.theme.weather.location";
	private static final String KEY_TEMP_UNIT = "app.theme.weather.temp_unit";
	/** One of the values of the sync frequency list, in minutes. */
	private static final String DEFAULT_SYNC_FREQUENCY = "60";

	public static String getSyncFrequency(ContentResolver resolver) {
		return get(resolver, KEY_SYNC_FREQUENCY, DEFAULT_SYNC_FREQUENCY);
	}

	public static void setSyncFrequency(ContentResolver resolver, String minutes) {
		// Writing Settings.System requires the WRITE_SETTINGS permission.
		Settings.System.putString(resolver, KEY_SYNC_FREQUENCY, minutes);
	}

	/** An empty location means that the location is found automatically. */
	public static String getWeatherLocation(ContentResolver resolver) {
		return get(resolver, KEY_WEATHER_LOCATION, "");
	}

	public static void setWeatherLocation(ContentResolver resolver, String location) {
		Settings.System.putString(resolver, KEY_WEATHER_LOCATION, location);
	}

	public static String getTempUnit(ContentResolver resolver) {
		// Defaults to "F", the same initial unit WidgetConfigActivity uses.
		return get(resolver, KEY_TEMP_UNIT, "F");
	}

	public static void setTemperatureUnit(ContentResolver resolver, String unit) {
		Settings.System.putString(resolver, KEY_TEMP_UNIT, unit);
	}

	/** Whether a location provider is on. */
	public static boolean isLocationSetEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Either provider being on is enough.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	private static String get(ContentResolver resolver, String key, String defaultValue) {
		String value = Settings.System.getString(resolver, key);
		// Only a missing value gets the default; a stored empty string is returned as it is.
		return value != null ? value : defaultValue;
	}
}
