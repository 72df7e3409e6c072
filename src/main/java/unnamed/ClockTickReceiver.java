package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.theme.a.white.man.abstractstrings.ClockWidget2Provider;
import app.theme.a.white.man.abstractstrings.WidgetUpdaterService;

/**
 * Redraws the widgets on each time or battery broadcast; only a battery change brings a new level.
 */
public class ClockTickReceiver extends BroadcastReceiver {
	final WidgetUpdaterService service;

	public ClockTickReceiver(WidgetUpdaterService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())
				? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
				: ClockWidget2Provider.batteryLevel;
		WidgetUpdaterService.redraw(service, level);
	}
}
