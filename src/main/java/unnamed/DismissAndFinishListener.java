/*
 * Dismisses the PromptDialog, then calls the activity's onDialogConfirmed, then finishes the
 * activity, so the confirmation work runs before the activity closes.
 */
package unnamed;

import android.view.View;

import app.theme.a.white.man.abstractstrings.UninstallActivity;

public class DismissAndFinishListener implements View.OnClickListener {
	final UninstallActivity activity;
	final PromptDialog dialog;

	public DismissAndFinishListener(UninstallActivity activity,
			PromptDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.onDialogConfirmed();
		activity.finish();
	}
}
