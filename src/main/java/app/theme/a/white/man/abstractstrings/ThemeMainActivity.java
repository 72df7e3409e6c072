/*
 * Hosts the preview pager and ties a message handler, a service connection and an install prompt
 * to this activity; helper classes reach its fields through the static accessors below. onCreate
 * first restores the saved target package and prompt texts. If a package is known, it posts
 * message 4; otherwise it asks the package-info URL through the application's request queue and
 * leaves the answer to PackageInfoResponseListener. bindThemeService binds whichever package is
 * current, and onDestroy clears pending messages and unbinds if any bind went through.
 */
package app.theme.a.white.man.abstractstrings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import unnamed.ActivityMessageHandler;
import unnamed.AppUtils;
import unnamed.BinderServiceConnection;
import unnamed.ConfigSync;
import unnamed.ErrorLogListener;
import unnamed.InstallPromptListener;
import unnamed.PackageInfoResponseListener;
import unnamed.PageChangeListener;
import unnamed.PreviewPagerAdapter;
import unnamed.PromptCancelListener;
import unnamed.PromptDialog;
import unnamed.ServiceStarter;
import unnamed.ThemeServiceInterface;

/**
 * The theme screen: the theme's previews, and either the promoted package's theme service, bound
 * when that package is installed, or a prompt to install it.
 */
public class ThemeMainActivity extends Activity {
	/**
	 * Static, so it holds the flag from the most recent onCreate for every instance, and it stays
	 * false until then.
	 */
	private static boolean debug = false;

	/** The bound theme service; null while unbound. */
	public ThemeServiceInterface themeService = null;

	private Handler handler;
	private ServiceConnection connection;
	private boolean bound = false;
	/**
	 * Raised and read only through the accessors below, and never reset in this class.
	 */
	private int bindAttempts = 0;
	private String targetPackage;
	private String promptText;
	private String promptButtonText;
	private PromptDialog installPrompt;

	public static boolean isDebug() {
		return debug;
	}

	public static Handler getHandler(ThemeMainActivity activity) {
		return activity.handler;
	}

	public static void incrementBindAttempts(ThemeMainActivity activity) {
		activity.bindAttempts++;
	}

	public static int getBindAttempts(ThemeMainActivity activity) {
		return activity.bindAttempts;
	}

	public static String getTargetPackage(ThemeMainActivity activity) {
		return activity.targetPackage;
	}

	public static void setTargetPackage(ThemeMainActivity activity, String targetPackage) {
		activity.targetPackage = targetPackage;
	}

	public static String getPromptText(ThemeMainActivity activity) {
		return activity.promptText;
	}

	public static void setPromptText(ThemeMainActivity activity, String promptText) {
		activity.promptText = promptText;
	}

	public static String getPromptButtonText(ThemeMainActivity activity) {
		return activity.promptButtonText;
	}

	public static void setPromptButtonText(ThemeMainActivity activity, String promptButtonText) {
		activity.promptButtonText = promptButtonText;
	}

	public static PromptDialog getInstallPrompt(ThemeMainActivity activity) {
		return activity.installPrompt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken from the installed app's debuggable flag, so a debug build turns it on.
		debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		setContentView(R.layout.activity_theme_main);
		ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
		pager.setAdapter(new PreviewPagerAdapter(this));
		pager.setOnPageChangeListener(new PageChangeListener(this));

		// The handler must exist before the sendEmptyMessage calls below; the prompt's two
		// listeners each hold this activity.
		handler = new ActivityMessageHandler(this);
		connection = new BinderServiceConnection(this);
		installPrompt = new PromptDialog(this);
		installPrompt.setListeners(new InstallPromptListener(this), new PromptCancelListener(this));
		handler.sendEmptyMessage(2);

		// Must run before the emptiness check, since it is what fills targetPackage; that value is
		// null on a first start because nothing was saved yet.
		ConfigSync.loadConfig(this);
		if (!TextUtils.isEmpty(targetPackage)) {
			handler.sendEmptyMessage(4);
		} else {
			ThemeApplication.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
					getString(R.string.package_info_url), (JSONObject) null,
					new PackageInfoResponseListener(this), new ErrorLogListener(this)));
		}
	}

	/** Binds the theme service of the target package, or of the launcher while none is known. */
	public void bindThemeService() {
		Intent intent = new Intent(ServiceStarter.ACTION_THEME_SERVICE);
		// TextUtils.isEmpty covers both null and empty, so either one falls back to the launcher
		// package.
		intent.setPackage(TextUtils.isEmpty(targetPackage) ? AppUtils.LAUNCHER_PACKAGE : targetPackage);
		// OR-ing keeps bound true once any bind has succeeded, even if a later call returns false,
		// so onDestroy still unbinds.
		bound |= bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and posted callback, so none of them runs
		// against the destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if (bound) {
			unbindService(connection);
		}
		super.onDestroy();
	}
}
