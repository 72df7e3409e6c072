package unnamed;

import android.view.View;

import app.theme.a.white.man.abstractstrings.UninstallActivity;

/**
 * Forwards a click to the activity's action handler, ignoring which view was clicked.
 */
public class ActivityClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	public ActivityClickListener(UninstallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActionClicked();
	}

}
