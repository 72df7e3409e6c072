/*
 * Starts a python3 http.server that serves the stubs directory on the host and port of
 * package_info_url, waits until it accepts a connection, then launches the launcher activity
 * through Robolectric. It then advances the main looper and real time together until the visible
 * texts of the activity and its showing dialogs stay the same for ten rounds. Finally it saves a
 * drawing of all windows and prints the texts. The server is stopped in the finally block whatever
 * happens.
 */
package app.theme.a.white.man.abstractstrings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host would, with the package-info stand-in of stubs/ served by python3:
 * the launcher activity is launched, the screen is saved to target/theme-screen.png and its texts
 * are printed. Run by README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Uri url = Uri.parse(app.getString(R.string.package_info_url));
		Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(url.getPort()),
				"--bind", url.getHost(), "--directory", "stubs")
				.redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
		try {
			// Up to 50 tries 100 ms apart, about 5 s in all; if the server never accepts, the
			// launch goes ahead anyway.
			for (int i = 0; i < 50 && !accepts(url); i++) {
				Thread.sleep(100);
			}
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();

			List<String> texts = new ArrayList<>();
			for (int unchanged = 0, round = 0; unchanged < 10 && round < 100; round++) {
				// idleFor moves the paused main looper's clock forward, running posted messages
				// and animations, while the real sleep gives the request queue's background
				// threads time to receive the reply.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
				List<String> now = shownTexts(activity);
				// Any change resets the count; for example, texts that last change in round 4 end
				// the loop after round 14, when unchanged reaches 10.
				unchanged = now.equals(texts) ? unchanged + 1 : 0;
				texts = now;
			}
			saveScreen(activity, new File("target/theme-screen.png"));
			System.out.println("Screen saved to target/theme-screen.png; it shows:");
			for (String text : texts) {
				System.out.println("  " + text);
			}
		} finally {
			server.destroy();
		}
	}

	private static boolean accepts(Uri url) {
		try (Socket socket = new Socket(url.getHost(), url.getPort())) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Collects the activity's decor view plus each dialog still showing, such as the install
	 * prompt.
	 */
	private static List<View> windows(Activity activity) {
		List<View> roots = new ArrayList<>();
		roots.add(activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				roots.add(dialog.getWindow().getDecorView());
			}
		}
		return roots;
	}

	private static List<String> shownTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		for (View root : windows(activity)) {
			collectTexts(root, texts);
		}
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// An invisible or gone view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void saveScreen(Activity activity, File file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized to the laid-out decor view; createBitmap throws for a zero width or
		// height, so the activity must be set up first.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View root : windows(activity)) {
			int save = canvas.save();
			// Centers each window on the screen: a 600 by 400 dialog on a 1080 by 1920 screen is
			// drawn at 240, 760, while the decor itself is drawn at 0, 0.
			canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
			root.draw(canvas);
			canvas.restoreToCount(save);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
