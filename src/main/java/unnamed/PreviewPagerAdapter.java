/*
 * Builds one ImageView per preview drawable on demand, adds it to the pager and returns the view
 * itself as the page key, which isViewFromObject compares by identity. Each new page is registered
 * with ViewTransitionHelper, whose transition sets the view's alpha to 0 and animates it to 1 over
 * the shared 300 ms state.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.theme.R;

/**
 * Pages of the theme's preview images; each page fades in once it has been laid out.
 */
public class PreviewPagerAdapter extends PagerAdapter {
	private static final int[] PREVIEWS = {R.drawable.preview_1, R.drawable.preview_2, R.drawable.preview_3};
	private final Context context;
	private final ViewTransitionHelper transitions = new ViewTransitionHelper();
	private final ViewTransitionHelper.TransitionState fadeIn = new ViewTransitionHelper.TransitionState(300L);

	public PreviewPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PREVIEWS.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		// position runs from 0 to getCount() - 1, here 0 to 2, so it stays within PREVIEWS.
		page.setImageResource(PREVIEWS[position]);
		container.addView(page);
		transitions.runOnPreDraw(page, fadeIn, position, page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
