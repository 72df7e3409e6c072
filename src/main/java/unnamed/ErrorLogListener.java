/*
 * Volley error callback for ThemeMainActivity that only writes a debug log line; the error is
 * dropped, so a failed request leaves activity state unchanged.
 */
package unnamed;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorLogListener implements Response.ErrorListener {

	final ThemeMainActivity activity;

	public ErrorLogListener(ThemeMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.d("xlb", "onErrorResponse:");
	}

}
