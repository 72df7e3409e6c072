package unnamed;

import android.util.Log;

/**
 * Debug logging to android.util.Log.
 */
public class Logger {

	public static void d(String tag, String msg) {
		// Logs at debug level every time; isDebug is not checked here.
		Log.d(tag, msg);
	}
}
