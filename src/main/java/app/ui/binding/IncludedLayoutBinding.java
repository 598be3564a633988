package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A layout included in CoinDetailBinding's variant 0 (its sectionOne and sectionTwo); written from that constructor, which only stores it
 * (in no first-commit file): its root view.
 */
public final class IncludedLayoutBinding implements ViewBinding {
  public final View rootView;

  public IncludedLayoutBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
