package unnamed;

import android.view.View;

/**
 * Runs a view's transition once it has been laid out, right before it is first drawn.
 */
public class ViewTransitionHelper {

	/** How a transition runs: a fade in from transparent over the given time. */
	public static class TransitionState {
		final long durationMillis;

		public TransitionState(long durationMillis) {
			this.durationMillis = durationMillis;
		}
	}

	/** The transition of {@code payload}, a view, runs before {@code view} next draws. */
	public void runOnPreDraw(View view, TransitionState state, int index, Object payload) {
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewPreDrawListener(this, view, state, index, payload));
	}

	void runTransition(TransitionState state, int index, Object payload) {
		// payload must be a View, or this cast throws ClassCastException.
		View target = (View) payload;
		// Set to 0 first, so a view that is already visible still fades in from fully transparent.
		target.setAlpha(0f);
		target.animate().alpha(1f).setDuration(state.durationMillis);
	}
}
