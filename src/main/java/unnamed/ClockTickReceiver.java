/*
 * Passes every broadcast it receives to WidgetUpdaterService.redraw, with the owning service as
 * context. A battery broadcast therefore sets a new level, and any other action reuses the last
 * level.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.theme.a.white.man.abstractstrings.WidgetUpdaterService;

/**
 * Redraws the widgets on each time or battery broadcast.
 */
public class ClockTickReceiver extends BroadcastReceiver {
	final WidgetUpdaterService service;

	public ClockTickReceiver(WidgetUpdaterService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WidgetUpdaterService.redraw(service, intent);
	}
}
