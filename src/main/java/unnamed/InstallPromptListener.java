package unnamed;

import android.view.View;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

/**
 * Opens the store page of the promoted package, with this theme's package as the referrer.
 */
public class InstallPromptListener implements View.OnClickListener {
	final ThemeMainActivity activity;

	public InstallPromptListener(ThemeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The target package is read at click time, so a package set after the prompt was built is
		// used.
		AppUtils.openMarketWithReferrer(activity, activity.getPackageName(),
				ThemeMainActivity.getTargetPackage(activity));
	}
}
