package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot listener that runs a transition right before the next draw, once layout sizes are
 * known.
 */
class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final ViewTransitionHelper outer;
  final View view;
  final ViewTransitionHelper.TransitionState state;
  final int index;
  final Object payload;

  ViewPreDrawListener(ViewTransitionHelper outer, View view, ViewTransitionHelper.TransitionState state, int index, Object payload)
  {
    this.outer = outer;
    this.view = view;
    this.state = state;
    this.index = index;
    this.payload = payload;
  }

  @Override
  public boolean onPreDraw()
  {
    // Removed first so the transition runs only once.
    this.view.getViewTreeObserver().removeOnPreDrawListener(this);
    this.outer.runTransition(this.state, this.index, this.payload);
    // True lets the current frame draw.
    return true;
  }
}
