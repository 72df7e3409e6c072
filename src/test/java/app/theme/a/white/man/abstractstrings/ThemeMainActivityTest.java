/*
 * Robolectric tests of application start and of ThemeMainActivity's install prompt. Startup starts
 * the launcher's theme service only when that package is installed and its service process is not
 * already running. The activity reads a target package, button text and prompt text as JSON from
 * the URL in a string resource, and saves the package for later starts. When the target is missing
 * it shows a prompt that opens the store; when it is present it logs that and binds its service.
 * If the request fails, no prompt appears and binding is retried.
 */
package app.theme.a.white.man.abstractstrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.NetworkTestSupport.awaitMain;
import static unnamed.NetworkTestSupport.serve;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.ServiceStarter;

@RunWith(RobolectricTestRunner.class)
public class ThemeMainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers a bare PackageInfo with the shadow package manager, so lookups for pkg report it
	 * as installed.
	 */
	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Uses the app's own launch intent, and setup() takes the activity through create, start and
	 * resume before returning it.
	 */
	private ThemeMainActivity launch() {
		return Robolectric.buildActivity(ThemeMainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	/**
	 * Matches the whole message exactly, so "open 0" and "open 1" are told apart.
	 */
	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	/** Robolectric records bound services as started ones too. */
	private java.util.List<String> startedServicePackages() {
		// Drains the shadow's queue of started services, so a second call only sees services
		// started after the first.
		java.util.List<String> packages = new java.util.ArrayList<>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			packages.add(intent.getPackage());
		}
		return packages;
	}

	@Test
	public void appStartStartsLauncherServiceOnlyWhenInstalledAndNotRunning() {
		// Runs the startup logic again on the already created application; with no launcher
		// package installed, nothing may be started.
		app.onCreate();
		assertNotNull(ThemeApplication.getRequestQueue());
		assertNull(shadowOf(app).getNextStartedService());

		install("app.cobo.launcher");
		app.onCreate();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceStarter.ACTION_THEME_SERVICE, started.getAction());
		assertEquals("app.cobo.launcher", started.getPackage());

		// A running process with the launcher's service process name counts as "already running",
		// so the third onCreate must start nothing.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = "app.cobo.launcher:cobo_service_new";
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void serverPackageNotInstalledShowsPromptThatOpensStore() throws Exception {
		// Takes host and port from the string resource, so the activity's real request reaches
		// this local server.
		Uri url = Uri.parse(app.getString(R.string.package_info_url));
		HttpServer server = serve(url.getHost(), url.getPort(),
				path -> "{\"pkg\":\"org.example.target\",\"btn\":\"Get it\",\"txt\":\"Needs target\"}");
		try {
			ThemeMainActivity activity = launch();
			// The response arrives on a network thread and is posted to the main looper, so the
			// test keeps idling it until the prompt shows.
			awaitMain(() -> ThemeMainActivity.getInstallPrompt(activity).isShowing());

			assertTrue(startedServicePackages().contains("org.example.target"));
			// "open 0" is logged while the target is not installed; the installed case below
			// expects "open 1".
			assertTrue(logged("Analytics", "open 0"));
			assertEquals("Needs target", ((android.widget.TextView) ThemeMainActivity.getInstallPrompt(activity)
					.findViewById(R.id.prompt_text)).getText().toString());

			ThemeMainActivity.getInstallPrompt(activity).findViewById(R.id.prompt_button).performClick();
			Intent store = shadowOf(app).getNextStartedActivity();
			assertEquals("com.android.vending", store.getPackage());
			// The referrer is "utm_source=" plus this app's package, URL-encoded, so "=" appears
			// as %3D.
			assertEquals("market://details?id=org.example.target&referrer=utm_source%3D" + app.getPackageName(),
					store.getDataString());

			ThemeMainActivity.getInstallPrompt(activity).findViewById(R.id.prompt_cancel).performClick();
			assertFalse(ThemeMainActivity.getInstallPrompt(activity).isShowing());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails; the relaunch
			// below then has no server to reach.
			server.stop(0);
		}

		// Saved: the next start acts on the package without asking the server.
		ThemeMainActivity again = launch();
		// A plain idle is enough here because no network reply is awaited.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("org.example.target", ThemeMainActivity.getTargetPackage(again));
		assertTrue(ThemeMainActivity.getInstallPrompt(again).isShowing());
	}

	@Test
	public void installedTargetIsLoggedAndItsServiceBound() {
		install("org.example.target");
		// Seeds the same saved package that the previous test expects to persist; commit writes it
		// before the activity starts.
		app.getSharedPreferences("theme_config", Context.MODE_PRIVATE).edit()
				.putString("pkg", "org.example.target").commit();
		// Makes a bind for the target's theme-service intent resolve to a component with a binder,
		// so the activity receives a connection and fills themeService.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(ServiceStarter.ACTION_THEME_SERVICE).setPackage("org.example.target"),
				new ComponentName("org.example.target", "ThemeService"), new Binder());

		ThemeMainActivity activity = launch();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(logged("Analytics", "open 1"));
		assertNotNull(activity.themeService);
		assertFalse(ThemeMainActivity.getInstallPrompt(activity).isShowing());
	}

	@Test
	public void serverDownLeavesScreenWithoutPromptAndRetriesBindThreeTimes() throws Exception {
		ThemeMainActivity activity = launch();
		awaitMain(() -> logged("xlb", "onErrorResponse:"));
		// Moves the looper clock forward 5 seconds so that delayed retry posts run; after that the
		// count must be exactly 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertFalse(ThemeMainActivity.getInstallPrompt(activity).isShowing());
		assertEquals(3, ThemeMainActivity.getBindAttempts(activity));

		((ViewPager) activity.findViewById(R.id.preview_pager)).setCurrentItem(1, true);
		assertTrue(logged("Analytics", "preview_swipe settling"));
	}
}
