package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The portfolio screen's included pager header (PortfolioScreenBinding.pagerHeader); written from PortfolioScreenBinding, which only stores it
 * (in no first-commit file): its root view.
 */
public final class ToolbarHeaderBinding implements ViewBinding {
  public final View rootView;

  public ToolbarHeaderBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
