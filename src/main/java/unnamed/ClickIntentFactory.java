package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

/**
 * What a click on a clock widget opens: the device's clock (alarms) screen.
 */
public class ClickIntentFactory {

	/** Null when no app shows the alarms. */
	public static PendingIntent createClickIntent(Context context) {
		Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		// Null when no activity handles ACTION_SHOW_ALARMS.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return null;
		}
		// With request code 0 and FLAG_UPDATE_CURRENT, every call reuses the same pending intent.
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
