/*
 * Handles two message codes posted to a ThemeMainActivity's handler. Code 2 retries binding the
 * theme service. Code 4 runs once the target package name is known, and either binds to that
 * package or shows an install prompt.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

public class ActivityMessageHandler extends Handler {
	final ThemeMainActivity activity;

	public ActivityMessageHandler(ThemeMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// While no service is connected, each message binds again, bumps the attempt counter and
		// re-posts itself one second later; re-posting stops once the counter read back is 3 or
		// more.
		case 2:
			if (activity.themeService == null) {
				activity.bindThemeService();
				ThemeMainActivity.incrementBindAttempts(activity);
				if (ThemeMainActivity.getBindAttempts(activity) < 3) {
					ThemeMainActivity.getHandler(activity).sendEmptyMessageDelayed(2, 1000L);
				}
			}
			break;
		// An installed target logs "open" as "1" and binds if needed; otherwise the prompt shows
		// the stored text and button label, "open" is logged as "0", and config is refreshed and
		// then saved.
		case 4:
			if (AppUtils.isPackageInstalled(activity, ThemeMainActivity.getTargetPackage(activity))) {
				AnalyticsLogger.logEvent(activity, "open", "1");
				if (activity.themeService == null) {
					activity.bindThemeService();
				}
			} else {
				ThemeMainActivity.getInstallPrompt(activity).show(
					ThemeMainActivity.getPromptText(activity),
					ThemeMainActivity.getPromptButtonText(activity));
				AnalyticsLogger.logEvent(activity, "open", "0");
				ConfigSync.refreshConfig(activity);
				ConfigSync.saveConfig(activity);
			}
			break;
		}
	}

}
