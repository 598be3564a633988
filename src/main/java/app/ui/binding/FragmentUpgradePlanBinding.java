/*
 * Stores the upgrade plan screen's views as public final fields, set once in the constructor.
 * There is no lookup or inflation here, so the caller must find each view and pass it in the
 * constructor's order. getRoot hands back the root with its LinearLayoutCompat type.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.util.widgets.GradientTextView;
import com.fenmetix.crypto.widgets.AppActionBar;
import com.fenmetix.crypto.widgets.ShadowContainer;

/**
 * Holds the upgrade plan screen: action bar, buttons, the plan banner with its two lists, and the
 * subscription texts (FragmentUpgradePlanBindingInflater builds it).
 */
public final class FragmentUpgradePlanBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final AppActionBar appActionBar;

  public final AppCompatButton actionButton;

  /**
   * The two AppCompatButtons sit next to each other in the parameter list, so swapping them still
   * compiles but binds the wrong views.
   */
  public final AppCompatButton btnUpgradePlan;

  public final ShadowContainer shadowContainer;

  public final AppCompatImageView imageView;

  public final ConstraintLayout layoutUpgradePlanBanner;

  /**
   * The same holds for the two RecyclerViews: only their position in the constructor tells which
   * list is which.
   */
  public final RecyclerView firstRecyclerView;

  public final RecyclerView secondRecyclerView;

  public final AppCompatTextView tvUpgradePlanTitle;

  public final GradientTextView tvUpgradePlanViewAll;

  /**
   * tvUpgradePlanDate through bottomTextView are four AppCompatTextViews in a row, told apart only
   * by argument order.
   */
  public final AppCompatTextView tvUpgradePlanDate;

  public final AppCompatTextView tvUpgradePlanSubscriptionDuration;

  public final AppCompatTextView tvUpgradePlanSubscriptionPrice;

  public final AppCompatTextView bottomTextView;

  /**
   * Each field is final and assigned exactly once here, so a binding never changes its views after
   * it is built; other views need a new binding.
   */
  public FragmentUpgradePlanBinding(LinearLayoutCompat rootView, AppActionBar appActionBar,
      AppCompatButton actionButton, AppCompatButton btnUpgradePlan, ShadowContainer shadowContainer,
      AppCompatImageView imageView, ConstraintLayout layoutUpgradePlanBanner,
      RecyclerView firstRecyclerView, RecyclerView secondRecyclerView,
      AppCompatTextView tvUpgradePlanTitle, GradientTextView tvUpgradePlanViewAll,
      AppCompatTextView tvUpgradePlanDate, AppCompatTextView tvUpgradePlanSubscriptionDuration,
      AppCompatTextView tvUpgradePlanSubscriptionPrice, AppCompatTextView bottomTextView) {
    this.rootView = rootView;
    this.appActionBar = appActionBar;
    this.actionButton = actionButton;
    this.btnUpgradePlan = btnUpgradePlan;
    this.shadowContainer = shadowContainer;
    this.imageView = imageView;
    this.layoutUpgradePlanBanner = layoutUpgradePlanBanner;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.tvUpgradePlanTitle = tvUpgradePlanTitle;
    this.tvUpgradePlanViewAll = tvUpgradePlanViewAll;
    this.tvUpgradePlanDate = tvUpgradePlanDate;
    this.tvUpgradePlanSubscriptionDuration = tvUpgradePlanSubscriptionDuration;
    this.tvUpgradePlanSubscriptionPrice = tvUpgradePlanSubscriptionPrice;
    this.bottomTextView = bottomTextView;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayoutCompat, so callers get the concrete
   * class without a cast.
   */
  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
