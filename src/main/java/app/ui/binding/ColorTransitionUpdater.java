package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of a section's loading placeholder, as HomeFragmentBinding's tickerFirst and tickerSecond hold it
 * (the new home's trending addresses and notable portfolios shimmers); the callers read its root.
 */
public final class ColorTransitionUpdater implements ViewBinding {
  public final View rootView;

  public ColorTransitionUpdater(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
