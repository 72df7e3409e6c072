package unnamed;

import android.content.Context;

/**
 * Sets up the process-wide helpers when the application starts.
 */
public class AppInitializer {

	/**
	 * Any context will do; only its application context is passed on.
	 */
	public void init(Context context) {
		// VolleyQueues keeps the first context it is given, so it gets the application's.
		VolleyQueues.getInstance(context.getApplicationContext());
	}
}
