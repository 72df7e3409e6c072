/*
 * Robolectric tests of the AppUtils helpers, the VolleyQueues singleton and TypedJsonRequest.
 * Store links carry an encoded referrer, fall back to a web theme page when no package is given,
 * and show a toast when no store app accepts them. The source JSON lands at a path that exists
 * only while external storage is mounted. The two Volley queues differ but stay fixed per
 * instance, and a typed request either parses its body into a class or fails with a ParseError.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.theme.R;

@RunWith(RobolectricTestRunner.class)
public class HelperCallsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** VolleyQueues keeps the first context of the process; each test gets its own application. */
	@Before
	public void freshVolleyQueues() {
		// Clearing the field makes the next getInstance build a new singleton for this test's
		// application.
		ReflectionHelpers.setStaticField(VolleyQueues.class, "instance", null);
	}

	private Intent started() {
		// Pops the next recorded activity start, so each call checks one start in order.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void storeLinksCarryReferrer() {
		AppUtils.openMarketWithReferrer(app, "my theme", "org.example.app");
		Intent store = started();
		assertEquals("com.android.vending", store.getPackage());
		// The referrer "my theme" becomes utm_source%3Dmy+theme: "=" is encoded as %3D and the
		// space as "+".
		assertEquals("market://details?id=org.example.app&referrer=utm_source%3Dmy+theme", store.getDataString());

		// A null package cannot be opened in the store, so a browsable web intent opens the theme
		// page with the name as its theme parameter.
		AppUtils.openMarketWithReferrer(app, "mine", null);
		Intent web = started();
		assertTrue(web.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(ThemeLinks.THEME_PAGE_URL + "?theme=mine", web.getDataString());

		assertEquals("market://details?id=org.example.app&referrer=utm_source%3Dmine",
				AppUtils.createMarketIntent("org.example.app", "mine").getDataString());
		// An empty referrer leaves out the referrer parameter completely.
		assertEquals("market://details?id=org.example.app", AppUtils.createMarketIntent("org.example.app", "").getDataString());
	}

	@Test
	public void storeLinksToastWhenNoStoreTakesThem() {
		// With nothing to resolve the store intent, both helpers must show the no_gp toast.
		shadowOf(app).checkActivities(true);
		AppUtils.openMarketDetails(app, "org.example.app");
		assertEquals(app.getString(R.string.no_gp), ShadowToast.getTextOfLatestToast());
		// The toast is reset so that the second assertion cannot pass on the first helper's toast.
		ShadowToast.reset();
		AppUtils.openMarketWithReferrer(app, "mine", "org.example.app");
		assertEquals(app.getString(R.string.no_gp), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void launchLauncherPinsPackageOnlyWhenGiven() {
		AppUtils.launchLauncher(app, "org.example.launcher");
		Intent pinned = started();
		assertEquals("app.cobo.launcher.action.MAIN", pinned.getAction());
		assertEquals("org.example.launcher", pinned.getPackage());
		// Starting from an application context, not an activity, requires NEW_TASK.
		assertTrue((pinned.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		AppUtils.launchLauncher(app, "");
		// An empty package leaves the intent unpinned, so any app that handles the action may take
		// it.
		assertNull(started().getPackage());
	}

	@Test
	public void findWallpaperComponentSkipsServicesThatAreNotWallpapers() {
		ResolveInfo other = new ResolveInfo();
		other.serviceInfo = new ServiceInfo();
		other.serviceInfo.packageName = app.getPackageName();
		other.serviceInfo.name = "NotAWallpaper";
		other.serviceInfo.applicationInfo = app.getApplicationInfo();
		// The only service found for the wallpaper action is one that is not a wallpaper, so the
		// lookup must give null.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent("android.service.wallpaper.WallpaperService"), other);
		assertNull(AppUtils.findWallpaperComponent(app));
	}

	@Test
	public void writeSourceJsonRecordsThisPackage() throws Exception {
		// The source path exists only while storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppUtils.writeSourceJson(app);
		JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(AppUtils.getSourceJsonPath()).toPath()),
				StandardCharsets.UTF_8));
		assertEquals(app.getPackageName(), json.getString("source"));
		assertTrue(json.getLong("time") > 0);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Once storage is removed the path is null, and writing again must end without throwing.
		assertNull(AppUtils.getSourceJsonPath());
		AppUtils.writeSourceJson(app);
	}

	@Test
	public void volleyQueuesStartTwoQueuesWithOwnCaches() throws Exception {
		VolleyQueues queues = VolleyQueues.getInstance(app);
		RequestQueue theme = queues.getThemeQueue();
		assertNotSame(theme, queues.getIconPackQueue());
		// Repeated calls return the very same queue object.
		assertTrue(theme == queues.getThemeQueue());
		File images = new File(app.getCacheDir(), "images");
		// Volley's disk caches create their folders on a background thread, so this polls up to
		// 100 × 20 ms = 2 s for both.
		for (int i = 0; i < 100 && !(new File(images, "theme").isDirectory() && new File(images, "iconpack").isDirectory()); i++) {
			Thread.sleep(20);
		}
		assertTrue(new File(images, "theme").isDirectory());
		assertTrue(new File(images, "iconpack").isDirectory());
	}

	/**
	 * Parse target; its field name matches the "name" key in the good response.
	 */
	public static class Named {
		String name;
	}

	@Test
	public void typedJsonRequestParsesIntoClassOrFailsWithParseError() throws Exception {
		// Port 0 lets the system choose a free port. "/good" returns valid JSON and every other
		// path returns the malformed "{name".
		HttpServer server = NetworkTestSupport.serve("127.0.0.1", 0, path -> path.equals("/good") ? "{\"name\":\"sky\"}" : "{name");
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// The callbacks run on the main looper while the test thread waits, so results go
			// through atomic holders.
			AtomicReference<Object> parsed = new AtomicReference<>();
			AtomicReference<VolleyError> failed = new AtomicReference<>();
			RequestQueue queue = VolleyQueues.getInstance(app).getThemeQueue();
			queue.add(new TypedJsonRequest(base + "/good", Named.class, null, parsed::set, failed::set));
			queue.add(new TypedJsonRequest(base + "/bad", Named.class, null, parsed::set, failed::set));
			NetworkTestSupport.awaitMain(() -> parsed.get() != null && failed.get() != null);
			assertEquals("sky", ((Named) parsed.get()).name);
			// The malformed body must fail as a parse error, not as a network error.
			assertTrue(failed.get() instanceof ParseError);
		} finally {
			server.stop(0);
		}
	}
}
