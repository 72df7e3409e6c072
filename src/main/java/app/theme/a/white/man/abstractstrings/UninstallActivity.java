/*
 * Shows two buttons whose listeners hold this activity. onActionClicked opens a PromptDialog that
 * asks for confirmation. onDialogConfirmed sends ACTION_DELETE with this app's own package URI, so
 * the system shows its uninstall screen. joinQqGroup opens a link built from a fixed prefix plus a
 * key.
 */
package app.theme.a.white.man.abstractstrings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.ActivityClickListener;
import unnamed.AlertDismissFinishListener;
import unnamed.DismissAndFinishListener;
import unnamed.DismissFinishListener;
import unnamed.PromptDialog;
import unnamed.UninstallClickListener;

/**
 * Lets the user uninstall this theme, after a confirmation, or join the theme's QQ group.
 */
public class UninstallActivity extends Activity {
	/**
	 * The key given to joinQqGroup is appended to the end as it is, without encoding.
	 */
	private static final String QQ_JOIN_GROUP_URL =
			"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall);
		findViewById(R.id.uninstall_button).setOnClickListener(new ActivityClickListener(this));
		findViewById(R.id.join_group_button).setOnClickListener(new UninstallClickListener(this));
	}

	/** Asks to confirm the uninstall. */
	public void onActionClicked() {
		PromptDialog dialog = new PromptDialog(this);
		dialog.setListeners(new DismissAndFinishListener(this, dialog), new DismissFinishListener(this, dialog));
		dialog.show(getString(R.string.uninstall_confirm), getString(R.string.uninstall));
	}

	/** Hands the uninstall of this package to the system. */
	public void onDialogConfirmed() {
		startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
	}

	public void joinQqGroup(String key) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_JOIN_GROUP_URL + key));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AlertDialog alert = new AlertDialog.Builder(this)
					.setMessage(R.string.no_qq)
					.setPositiveButton(android.R.string.ok, null)
					.create();
			// show() must come before getButton, which returns null until the dialog has been
			// created; the OK button's listener is then replaced, so a tap runs
			// AlertDismissFinishListener instead of the default dismiss.
			alert.show();
			alert.getButton(AlertDialog.BUTTON_POSITIVE)
					.setOnClickListener(new AlertDismissFinishListener(this, alert));
		}
	}
}
