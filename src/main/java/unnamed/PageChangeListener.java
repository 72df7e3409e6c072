/*
 * Forwards ViewPager scroll-state changes to the app-wide ViewPagerController: a drag start calls
 * onScrollDragging and settling calls onScrollSettling. The idle state, scroll offsets and page
 * selection are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import app.theme.a.white.man.abstractstrings.ThemeMainActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ThemeMainActivity activity;

	public PageChangeListener(ThemeMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// The controller is looked up through the application context on each change, not
			// through the activity.
			ViewPagerController.getInstance(activity.getApplicationContext())
					.onScrollDragging();
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			ViewPagerController.getInstance(activity.getApplicationContext())
					.onScrollSettling();
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
