package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * The portfolio screen's included header (PortfolioScreenBinding.appBar); written from PortfolioScreenBinding, which only stores it
 * (in no first-commit file): its root view.
 */
public final class PortfolioHeaderBinding implements ViewBinding {
  public final View rootView;

  public PortfolioHeaderBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
