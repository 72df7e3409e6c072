/*
 * Receiver tied to one WidgetConfigActivity. On a set_automatic_value broadcast it reads the value
 * string extra and passes it to applyAutomaticValue; other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.theme.a.white.man.abstractstrings.WidgetConfigActivity;

public class AutomaticValueReceiver extends BroadcastReceiver {
	final WidgetConfigActivity activity;

	public AutomaticValueReceiver(WidgetConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("set_automatic_value".equals(action)) {
			String value = intent.getStringExtra("value");
			// The extra is null when the sender omitted it, and it is passed on as is.
			WidgetConfigActivity.applyAutomaticValue(activity, value);
		}
	}
}
