package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the theme service of a launcher package.
 */
public class ServiceStarter {

	/** The action of the theme service, for starting and for binding it. */
	public static final String ACTION_THEME_SERVICE = "app.cobo.launcher.action.THEME_SERVICE";

	public static void start(Context context) {
		startForPackage(context, AppUtils.LAUNCHER_PACKAGE);
	}

	public static void startForPackage(Context context, String pkg) {
		Intent intent = new Intent(ACTION_THEME_SERVICE);
		// Without a package, an implicit intent to start a service is rejected on newer platforms.
		intent.setPackage(pkg);
		context.startService(intent);
	}
}
