/*
 * Robolectric tests of UninstallActivity's two buttons. The uninstall button opens a prompt:
 * confirming starts the system delete screen for this package and finishes, and cancelling only
 * finishes. The join-group button starts a link carrying a key from resources, and when no app
 * accepts the link it shows an alert whose positive button closes the screen.
 */
package app.theme.a.white.man.abstractstrings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private UninstallActivity launch() {
		// An explicit intent naming the activity class, because the screen is not the launch
		// entry.
		return Robolectric.buildActivity(UninstallActivity.class,
				new Intent().setClassName(app, UninstallActivity.class.getName())).setup().get();
	}

	@Test
	public void confirmingHandsUninstallToSystemAndFinishes() {
		UninstallActivity activity = launch();
		activity.findViewById(R.id.uninstall_button).performClick();
		// The latest dialog is the prompt that the uninstall click just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_button).performClick();

		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		// The "package:" URI names this app itself as the one to remove.
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancellingFinishesWithoutIntent() {
		UninstallActivity activity = launch();
		activity.findViewById(R.id.uninstall_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_cancel).performClick();

		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void joinGroupStartsLinkWithKeyOrAlertsWhenNoAppTakesIt() {
		UninstallActivity activity = launch();
		activity.findViewById(R.id.join_group_button).performClick();
		String link = shadowOf(app).getNextStartedActivity().getDataString();
		// "k%3D" is the encoded "k=" in front of the resource key; the link is passed as the
		// message so a failure shows it.
		assertTrue(link, link.endsWith("k%3D" + app.getString(R.string.intrnal_uninstall_QQ_q_key)));
		assertFalse(activity.isFinishing());

		// From here on, starting an activity that nothing resolves throws, so the second click
		// takes the no-app path and shows an alert instead.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.join_group_button).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dismissal and finishing are posted to the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertTrue(activity.isFinishing());
	}
}
