/*
 * Preference screen for weather data settings that also serves as a widget configuration screen
 * when launched with the configure action. onCreate records the widget id with a cancelled result
 * and puts a Done button in the action bar. It fills the screen from pref_data_sync, seeds values
 * and summaries from SettingsStore, then listens for "set_automatic_value" broadcasts. Listener
 * classes call back into the activity through the static accessors, which read or write
 * appWidgetId, tempUnit and the location summary.
 */
package app.theme.a.white.man.abstractstrings;

import android.app.ActionBar;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.widget.Button;

import app.theme.weather.pref.WeatherLocationPreference;

import unnamed.AutomaticValueReceiver;
import unnamed.PreferenceActionListener;
import unnamed.PreferenceChangeListener;
import unnamed.PreferenceToastListener;
import unnamed.SettingsStore;
import unnamed.TempUnitToggleListener;
import unnamed.WidgetConfirmListener;

public class WidgetConfigActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This stays INVALID_APPWIDGET_ID when the activity is not launched for widget configuration.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Created lazily by createChangeListener; one instance serves every preference passed to
     * bindChangeListener.
     */
    private Preference.OnPreferenceChangeListener changeListener = null;

    /**
     * Stays "F" until setupPreferences loads the stored unit; any stored value other than "C" gets
     * the F icon.
     */
    private String tempUnit = "F";

    /**
     * Registered for "set_automatic_value" in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new AutomaticValueReceiver(this);

    // Accessors used by the preference listeners.
    public static int getAppWidgetId(WidgetConfigActivity activity) {
        return activity.appWidgetId;
    }

    /**
     * Needs setupPreferences to have run, because the location preference is looked up by key on
     * the current screen.
     */
    public static void applyAutomaticValue(WidgetConfigActivity activity, String summary) {
        activity.setLocationSummary(summary);
    }

    public static void handlePreferenceClick(WidgetConfigActivity activity) {
        activity.openLocationSettings();
    }

    public static String getTempUnit(WidgetConfigActivity activity) {
        return activity.tempUnit;
    }

    public static String setTempUnit(WidgetConfigActivity activity, String tempUnit) {
        activity.tempUnit = tempUnit;
        return tempUnit;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            String action = intent.getAction();
            if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action)) {
                appWidgetId = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                // Setting a cancelled result with the widget id first means leaving without
                // confirming reports cancel to the host; any success result has to replace it
                // before finishing.
                setResult(RESULT_CANCELED, new Intent().putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
            }
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            setupActionBar(actionBar);
        }

        setupPreferences();
        // Registered after setupPreferences, so a broadcast that arrives at once finds the
        // location preference already on the screen.
        registerReceiver(receiver, new IntentFilter("set_automatic_value"));
    }

    private void setLocationSummary(String summary) {
        // The cast requires the preference under the location key to be a
        // WeatherLocationPreference.
        WeatherLocationPreference locationPreference = (WeatherLocationPreference) findPreference(getString(app.theme.weather.R.string.pref_key_weather_location));
        locationPreference.setSummary(summary);
    }

    private void setupActionBar(ActionBar actionBar) {
        // Title and home are hidden so the action bar shows only the inflated Done button, whose
        // clicks go to WidgetConfirmListener.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = getLayoutInflater();
        Button doneButton = (Button) inflater.inflate(app.theme.weather.R.layout.include_ab_done, null);

        doneButton.setOnClickListener(new WidgetConfirmListener(this));

        actionBar.setCustomView(doneButton);
    }

    @SuppressWarnings("deprecation")
    private void setupPreferences() {
        // An empty root screen is set first so addPreferencesFromResource has a screen to append
        // the XML's preferences to.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(root);
        PreferenceCategory dataCategory = new PreferenceCategory(this);
        dataCategory.setTitle(app.theme.weather.R.string.pref_header_data_sync);
        addPreferencesFromResource(app.theme.weather.R.xml.pref_data_sync);

        Preference setLocationPreference = findPreference(getString(app.theme.weather.R.string.pref_key_location_set));
        // Removed right after loading and re-added only when SettingsStore reports location as not
        // enabled, so it appears last in the list or not at all.
        root.removePreference(setLocationPreference);

        ListPreference syncFrequency = (ListPreference) findPreference(getString(app.theme.weather.R.string.pref_key_sync_frequency));
        Preference placePreference = findPreference(getString(app.theme.weather.R.string.pref_key_weather_location));
        Preference tempPreference = findPreference(getString(app.theme.weather.R.string.pref_key_temp_unit));
        Preference syncWeather = findPreference(getString(app.theme.weather.R.string.pref_key_sync_force));

        setToastClickListener(syncWeather);

        bindChangeListener(syncFrequency);
        bindChangeListener(placePreference);

        tempUnit = SettingsStore.getTempUnit(getContentResolver());

        String freq = SettingsStore.getSyncFrequency(getContentResolver());
        // The stored frequency must match one of the list's values: findIndexOfValue returns -1
        // otherwise, and the entries read then throws. The summary shows the entry label, while
        // setValueIndex selects the value.
        int index = syncFrequency.findIndexOfValue(freq);
        syncFrequency.setSummary(syncFrequency.getEntries()[index]);
        syncFrequency.setValueIndex(index);

        String location = SettingsStore.getWeatherLocation(getContentResolver());
        // The summary shows a readable label derived from the stored location string, not the raw
        // value.
        placePreference.setSummary(WeatherLocationPreference.getLocationLabel(getApplicationContext(), location).toString());
        setTempUnitClickListener(tempPreference);

        if (!SettingsStore.isLocationSetEnabled(this)) {
            root.addPreference(setLocationPreference);
            setActionClickListener(setLocationPreference);
            bindChangeListener(setLocationPreference);
        }

        // Only an exact "C" shows the Celsius icon.
        if ("C".equals(tempUnit)) {
            tempPreference.setIcon(app.theme.weather.R.drawable.temp_unit_c);
        } else {
            tempPreference.setIcon(app.theme.weather.R.drawable.temp_unit_f);
        }
    }

    private void setTempUnitClickListener(Preference preference) {
        preference.setOnPreferenceClickListener(new TempUnitToggleListener(this));
    }

    private void setActionClickListener(Preference preference) {
        preference.setOnPreferenceClickListener(new PreferenceActionListener(this));
    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    private void setToastClickListener(Preference preference) {
        preference.setOnPreferenceClickListener(new PreferenceToastListener(this));
    }

    @SuppressWarnings("deprecation")
    public void bindChangeListener(Preference preference) {
        // Every bound preference receives the same shared listener instance.
        createChangeListener();
        preference.setOnPreferenceChangeListener(changeListener);
    }

    private void createChangeListener() {
        if (changeListener == null) {
            changeListener = new PreferenceChangeListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered, as when onCreate
        // stopped before registering; the catch lets onDestroy finish either way.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }

}
