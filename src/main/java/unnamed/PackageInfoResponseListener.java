/*
 * Volley success callback that fills in ThemeMainActivity's target package from a JSON reply
 * holding pkg, btn and txt. Only when no target package is set yet, it stores pkg, starts the
 * service for it, stores the button and prompt texts, and posts message 4 so the handler checks
 * installation.
 */
package unnamed;

import android.text.TextUtils;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class PackageInfoResponseListener implements Response.Listener {

	final ThemeMainActivity activity;

	public PackageInfoResponseListener(ThemeMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(Object obj) {
		// The cast assumes the request delivers a JSONObject.
		applyResponse((JSONObject) obj);
	}

	public void applyResponse(JSONObject obj) {
		String pkg = ThemeMainActivity.getTargetPackage(activity);
		if (TextUtils.isEmpty(pkg)) {
			try {
				pkg = obj.getString("pkg");
				ThemeMainActivity.setTargetPackage(activity, pkg);
				ServiceStarter.startForPackage(activity.getApplicationContext(),
						ThemeMainActivity.getTargetPackage(activity));
				String btn = obj.getString("btn");
				ThemeMainActivity.setPromptButtonText(activity, btn);
				String txt = obj.getString("txt");
				ThemeMainActivity.setPromptText(activity, txt);
				ThemeMainActivity.getHandler(activity).sendEmptyMessage(4);
			} catch (Exception e) {
			}
		}
	}

}
