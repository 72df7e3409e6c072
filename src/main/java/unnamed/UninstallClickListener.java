package unnamed;

import android.view.View;

import app.theme.R;
import app.theme.a.white.man.abstractstrings.UninstallActivity;

/**
 * Reads the group key from resources and asks the activity to join that group.
 */
public class UninstallClickListener implements View.OnClickListener {
	final UninstallActivity activity;

	public UninstallClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String qq = activity.getResources().getString(
				R.string.intrnal_uninstall_QQ_q_key);
		activity.joinQqGroup(qq);
	}
}
