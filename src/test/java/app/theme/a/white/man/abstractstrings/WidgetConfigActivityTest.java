/*
 * Robolectric tests of the widget configuration screen, opened with the configure action for
 * widget id 7. The preference listeners store each choice and keep the summaries current, and an
 * "automatic location" broadcast changes only the shown location. The result stays cancelled until
 * the action bar's custom view is clicked, which returns OK with the widget id. The temperature
 * unit toggles between F and C in system settings and swaps its icon, force sync shows a toast,
 * and a set-location entry exists only when both location providers are off.
 */
package app.theme.a.white.man.abstractstrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.theme.weather.R;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<WidgetConfigActivity> configure() {
		// Returns the controller after setup, so callers get a resumed activity; each call builds
		// a new activity over the same stored settings.
		return Robolectric.buildActivity(WidgetConfigActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, WidgetConfigActivity.class.getName())
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup();
	}

	@SuppressWarnings("deprecation")
	private static Preference pref(WidgetConfigActivity activity, int key) {
		// The key argument is a string resource id, turned into the preference key before lookup.
		return activity.findPreference(activity.getString(key));
	}

	private static void change(Preference preference, String value) {
		// Calls the listener directly, not through the UI, so whatever is saved must be saved by
		// the listener itself.
		preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	private static void click(Preference preference) {
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void configuringStoresChoicesAndReturnsWidgetIdOnDone() {
		WidgetConfigActivity activity = configure().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		Preference frequency = pref(activity, R.string.pref_key_sync_frequency);
		change(frequency, "180");
		// The stored value "180" shows the entry label "Every 3 hours" as its summary.
		assertEquals("Every 3 hours", frequency.getSummary().toString());
		Preference location = pref(activity, R.string.pref_key_weather_location);
		change(location, "Oslo");
		assertEquals("Oslo", location.getSummary().toString());
		// An empty location falls back to the "automatic" summary text.
		change(location, "");
		assertEquals(activity.getString(R.string.location_automatic), location.getSummary().toString());
		change(location, "Lima");

		// The broadcast only relabels the summary: after reopening, the stored value "Lima" is
		// shown, not "Near Lima".
		app.sendBroadcast(new Intent("set_automatic_value").putExtra("value", "Near Lima"));
		// Idling delivers the broadcast to the activity's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Near Lima", location.getSummary().toString());

		activity.getActionBar().getCustomView().performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		// A second activity reads back what the first one stored, so both summaries survive the
		// reopen.
		WidgetConfigActivity reopened = configure().get();
		assertEquals("Every 3 hours", pref(reopened, R.string.pref_key_sync_frequency).getSummary().toString());
		assertEquals("Lima", pref(reopened, R.string.pref_key_weather_location).getSummary().toString());
	}

	@Test
	public void unitTogglesAndForceSyncShowsTitle() {
		WidgetConfigActivity activity = configure().get();
		Preference unit = pref(activity, R.string.pref_key_temp_unit);
		// The unit starts as F, shown by the icon the preference was built from.
		assertEquals(R.drawable.temp_unit_f, shadowOf(unit.getIcon()).getCreatedFromResId());

		click(unit);
		assertEquals("C", SettingsStore.getTempUnit(app.getContentResolver()));
		assertEquals(R.drawable.temp_unit_c, shadowOf(unit.getIcon()).getCreatedFromResId());
		click(unit);
		// Reads the raw system setting that SettingsStore.getTempUnit read above, proving both go
		// to one store.
		assertEquals("F", Settings.System.getString(app.getContentResolver(), "app.theme.weather.temp_unit"));
		assertEquals(R.drawable.temp_unit_f, shadowOf(unit.getIcon()).getCreatedFromResId());

		click(pref(activity, R.string.pref_key_sync_force));
		assertEquals(activity.getString(R.string.pref_title_sync_force), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setLocationEntryShowsOnlyWhenLocationIsOff() {
		// With the location providers as the shadow first reports them, the set-location entry is
		// left out.
		assertNull(pref(configure().get(), R.string.pref_key_location_set));

		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Both GPS and network must be off before the entry appears.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		WidgetConfigActivity activity = configure().get();
		Preference setLocation = pref(activity, R.string.pref_key_location_set);
		assertNotNull(setLocation);
		click(setLocation);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}
}
