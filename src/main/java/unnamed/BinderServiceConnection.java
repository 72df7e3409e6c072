/*
 * Keeps ThemeMainActivity.themeService in step with the bound service. On connect the binder is
 * wrapped into a ThemeServiceInterface proxy through asInterface, and on disconnect the field goes
 * back to null, so the handler's bind checks see that no service is connected. Debug builds log
 * each event.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

public class BinderServiceConnection implements ServiceConnection {
	final ThemeMainActivity activity;

	public BinderServiceConnection(ThemeMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (ThemeMainActivity.isDebug()) {
			Logger.d("ThemeMainActivity", "onServiceDisconnected name  == "
					+ name);
		}
		activity.themeService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder iBinder) {
		if (ThemeMainActivity.isDebug()) {
			Logger.d("ThemeMainActivity", "onServiceConnected name  == "
					+ name);
		}
		activity.themeService = ThemeServiceInterface.ServiceStub.asInterface(iBinder);
	}
}
