/*
 * Declares the binding for the kt_fragment_portfolios layout. It exposes thirteen views as final
 * fields assigned once in the constructor: an action bar, a currency selector, two action icons, a
 * fragment container, a price group with four total and profit labels, a fingerprint-unlock view,
 * a progress bar and a price container. Its only bindable variable is a click handler. The
 * handler's setter is abstract, so the implementing class decides which views receive it. The
 * static inflate and bind helpers create or attach the binding for this layout, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.widgets.CurrencyActionView;

public abstract class KtFragmentPortfoliosBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final CurrencyActionView actionChangeCurrency;

  @NonNull
  public final ImageView actionOpenMore;

  @NonNull
  public final ImageView actionSwitchToAllInOne;

  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final Group groupPrices;

  @NonNull
  public final ColoredTextView labelProfitTotal;

  @NonNull
  public final ColoredTextView labelProfitTotalB;

  @NonNull
  public final TextView labelTotal;

  @NonNull
  public final TextView labelTotalB;

  /**
   * Typed as plain View, so callers need a cast for any subclass-specific method.
   */
  @NonNull
  public final View layoutFingerprintUnlock;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout viewPricesContainer;

  /**
   * The implementing class reads this during each rebind; only setClickHandler marks it dirty, so
   * assigning the field directly does not update any view.
   */
  @Bindable
  protected View.OnClickListener mClickHandler;

  /**
   * Views are assigned by position, so swapping two arguments of the same type, such as the two
   * ImageViews or the two ColoredTextViews, binds them to the wrong fields with no error.
   */
  protected KtFragmentPortfoliosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionBar, CurrencyActionView actionChangeCurrency, ImageView actionOpenMore,
      ImageView actionSwitchToAllInOne, FrameLayout containerFragment, Group groupPrices,
      ColoredTextView labelProfitTotal, ColoredTextView labelProfitTotalB, TextView labelTotal,
      TextView labelTotalB, View layoutFingerprintUnlock, ProgressBar progressBar,
      LinearLayout viewPricesContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.actionChangeCurrency = actionChangeCurrency;
    this.actionOpenMore = actionOpenMore;
    this.actionSwitchToAllInOne = actionSwitchToAllInOne;
    this.containerFragment = containerFragment;
    this.groupPrices = groupPrices;
    this.labelProfitTotal = labelProfitTotal;
    this.labelProfitTotalB = labelProfitTotalB;
    this.labelTotal = labelTotal;
    this.labelTotalB = labelTotalB;
    this.layoutFingerprintUnlock = layoutFingerprintUnlock;
    this.progressBar = progressBar;
    this.viewPricesContainer = viewPricesContainer;
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  @Nullable
  public View.OnClickListener getClickHandler() {
    return mClickHandler;
  }

  @NonNull
  public static KtFragmentPortfoliosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KtFragmentPortfoliosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters and the inflated root is
    // not added to it.
    return (KtFragmentPortfoliosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.kt_fragment_portfolios, root, attachToRoot, component);
  }

  @NonNull
  public static KtFragmentPortfoliosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KtFragmentPortfoliosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root has no parent-derived layout parameters until it is
    // attached.
    return (KtFragmentPortfoliosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.kt_fragment_portfolios, null, false, component);
  }

  public static KtFragmentPortfoliosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KtFragmentPortfoliosBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding ViewDataBinding.bind returns for this layout id to this type.
    return (KtFragmentPortfoliosBinding)ViewDataBinding.bind(component, view, R.layout.kt_fragment_portfolios);
  }
}
