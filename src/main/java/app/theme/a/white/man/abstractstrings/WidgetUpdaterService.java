package app.theme.a.white.man.abstractstrings;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import unnamed.ClockTickReceiver;

/**
 * Keeps both clock widgets drawn: while it runs, they are redrawn as the time, the time zone and
 * the battery change.
 */
public class WidgetUpdaterService extends Service {
	private BroadcastReceiver receiver;

	/** Makes sure the service runs, and redraws both widgets now with the current battery level. */
	public static void updateAll(Context context) {
		// If the service is already running, this only delivers another start command.
		context.startService(new Intent(context, WidgetUpdaterService.class));
		// A null receiver only returns the last sticky battery broadcast, which can be null, and
		// registers nothing.
		Intent battery = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		redraw(context, battery);
	}

	public static void stopWidgetService(Context context) {
		context.stopService(new Intent(context, WidgetUpdaterService.class));
	}

	/** Redraws both widgets; only a battery change brings a new level, else the last one stays. */
	public static void redraw(Context context, Intent broadcast) {
		// A missing EXTRA_LEVEL reads as 0; time broadcasts and a null intent reuse the level the
		// provider last stored.
		int level = broadcast != null && Intent.ACTION_BATTERY_CHANGED.equals(broadcast.getAction())
				? broadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
				: ClockWidget2Provider.batteryLevel;
		ClockWidget2Provider.updateBattery(context, level);
		ClockWidget3Provider.updateBattery(context, level);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// ACTION_TIME_TICK is delivered only to receivers registered in code, which is why this
		// service registers it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		receiver = new ClockTickReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After killing the service, the system recreates it with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
