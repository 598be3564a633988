package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A card block nested in PortfolioBinding's variant 0 (its cardOne, cardTwo, cardThree), which only stores it:
 * its root view.
 */
public final class CardBinding implements ViewBinding {
  public final View rootView;

  public CardBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
