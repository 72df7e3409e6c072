package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.theme.R;

/**
 * A dialog with a text, a button and a cancel button; its owner sets what the two buttons do.
 */
public class PromptDialog extends Dialog {

	public PromptDialog(Context context) {
		super(context);
		// Must come before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prompt_dialog);
	}

	public void setListeners(View.OnClickListener buttonListener, View.OnClickListener cancelListener) {
		findViewById(R.id.prompt_button).setOnClickListener(buttonListener);
		findViewById(R.id.prompt_cancel).setOnClickListener(cancelListener);
	}

	/**
	 * Both texts are set before the dialog is shown.
	 */
	public void show(String text, String buttonText) {
		((TextView) findViewById(R.id.prompt_text)).setText(text);
		((TextView) findViewById(R.id.prompt_button)).setText(buttonText);
		show();
	}
}
