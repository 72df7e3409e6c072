/*
 * Writes ThemeMainActivity's target package, prompt button text and prompt text to a private
 * preferences file, and reads them back through the activity's static accessors. refreshConfig
 * only passes on to AppUtils.writeSourceJson.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

/**
 * Keeps the promoted package and the prompt's texts between starts, and refreshes the launcher's
 * record of where this theme came from.
 */
public class ConfigSync {
	private static final String PREFS = "theme_config";
	private static final String KEY_PACKAGE = "pkg";
	private static final String KEY_BUTTON = "btn";
	private static final String KEY_TEXT = "txt";

	public static void refreshConfig(Context context) {
		AppUtils.writeSourceJson(context);
	}

	public static void saveConfig(ThemeMainActivity activity) {
		// apply writes to disk in the background, so this call returns before the file is saved.
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_PACKAGE, ThemeMainActivity.getTargetPackage(activity))
				.putString(KEY_BUTTON, ThemeMainActivity.getPromptButtonText(activity))
				.putString(KEY_TEXT, ThemeMainActivity.getPromptText(activity))
				.apply();
	}

	public static void loadConfig(ThemeMainActivity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Each missing key comes back as null, which onCreate treats as no package known, so it
		// asks the server.
		ThemeMainActivity.setTargetPackage(activity, prefs.getString(KEY_PACKAGE, null));
		ThemeMainActivity.setPromptButtonText(activity, prefs.getString(KEY_BUTTON, null));
		ThemeMainActivity.setPromptText(activity, prefs.getString(KEY_TEXT, null));
	}
}
