/*
 * Fetches the prompt from the activity on each click. ThemeMainActivity.onCreate creates the
 * prompt before attaching this listener, so it is not null here.
 */
package unnamed;

import android.view.View;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

/**
 * Dismisses the install prompt.
 */
public class PromptCancelListener implements View.OnClickListener {
	final ThemeMainActivity activity;

	public PromptCancelListener(ThemeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThemeMainActivity.getInstallPrompt(activity).dismiss();
	}
}
