package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A layout included in CoinDetailBinding's variant 0 (its sectionOne and sectionTwo), which only stores it:
 * its root view.
 */
public final class IncludedLayoutBinding implements ViewBinding {
  public final View rootView;
  /** The analytics gauge row's GaugeView (GaugeAdapter, variant 13). */
  public final View gaugeView;
  public final int variant;

  public IncludedLayoutBinding(View rootView) {
    this.rootView = rootView;
    this.gaugeView = null;
    this.variant = 0;
  }

  public IncludedLayoutBinding(View rootView, View gaugeView, int variant) {
    this.rootView = rootView;
    this.gaugeView = gaugeView;
    this.variant = variant;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
