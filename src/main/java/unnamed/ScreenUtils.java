/*
 * Both helpers read the running ThemeApplication. dpToPx scales by screen density and adds 0.5
 * before truncating, so 3 dp at density 1.5 gives 5 px.
 */
package unnamed;

import app.theme.a.white.man.abstractstrings.ThemeApplication;

/**
 * Screen measures of the running application.
 */
public class ScreenUtils {

	public static int getScreenWidth() {
		return AppUtils.getScreenWidth(ThemeApplication.getInstance());
	}

	public static int dpToPx(float dp) {
		return (int) (dp * ThemeApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}
}
