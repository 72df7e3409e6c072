/*
 * Dismisses the PromptDialog and finishes the UninstallActivity, without the onDialogConfirmed
 * call that DismissAndFinishListener makes.
 */
package unnamed;

import android.view.View;

import app.theme.a.white.man.abstractstrings.UninstallActivity;

public class DismissFinishListener implements View.OnClickListener {
	final UninstallActivity activity;
	final PromptDialog dialog;

	public DismissFinishListener(UninstallActivity activity, PromptDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
