/*
 * Closes the given AlertDialog and then finishes the UninstallActivity; dismissing first closes
 * the dialog's window while its activity is still alive.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import app.theme.a.white.man.abstractstrings.UninstallActivity;

public class AlertDismissFinishListener implements View.OnClickListener {
	final UninstallActivity activity;
	final AlertDialog dialog;

	public AlertDismissFinishListener(UninstallActivity activity,
			AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
