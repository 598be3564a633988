/*
 * Binds the item_special_offers layout to a SpecialOffers model and a SpecialOffersViewHolder. It
 * exposes the layout's CTA text, card, icon, description and title views as fixed references.
 * Subclasses must implement both variable setters so that a change schedules a rebind. The static
 * inflate and bind overloads all resolve to R.layout.item_special_offers through ViewDataBinding.
 * When no binding component is given, they use DataBindingUtil's default component.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.home.more.special_offers.SpecialOffersViewHolder;
import com.fenmetix.crypto.models_kt.SpecialOffers;

public abstract class ItemSpecialOffersBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionCtaButtonF;

  @NonNull
  public final CardView cvSpecialOffers;

  @NonNull
  public final ImageView imageSpecialOffersIcon;

  @NonNull
  public final TextView labelSpecialOffersDescription;

  @NonNull
  public final TextView labelSpecialOffersTitle;

  @Bindable
  protected SpecialOffers model;

  @Bindable
  protected SpecialOffersViewHolder holder;

  /**
   * The subclass locates the views in the inflated tree and passes them in here. _localFieldCount
   * is forwarded unchanged.
   */
  protected ItemSpecialOffersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionCtaButtonF, CardView cvSpecialOffers, ImageView imageSpecialOffersIcon,
      TextView labelSpecialOffersDescription, TextView labelSpecialOffersTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionCtaButtonF = actionCtaButtonF;
    this.cvSpecialOffers = cvSpecialOffers;
    this.imageSpecialOffersIcon = imageSpecialOffersIcon;
    this.labelSpecialOffersDescription = labelSpecialOffersDescription;
    this.labelSpecialOffersTitle = labelSpecialOffersTitle;
  }

  /**
   * An implementation stores the model and flags it for the next bind pass. getModel only returns
   * the stored field.
   */
  public abstract void setModel(@Nullable SpecialOffers model);

  @Nullable
  public SpecialOffers getModel() {
    return model;
  }

  /**
   * The holder set here is the target for the row's click callback.
   */
  public abstract void setHolder(@Nullable SpecialOffersViewHolder holder);

  @Nullable
  public SpecialOffersViewHolder getHolder() {
    return holder;
  }

  /**
   * This delegates to the four-argument overload with the default component.
   */
  @NonNull
  public static ItemSpecialOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSpecialOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This inflates without a parent and without attaching, so the caller must place the returned
   * root view itself.
   */
  @Deprecated
  @NonNull
  public static ItemSpecialOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemSpecialOffersBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_special_offers, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemSpecialOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemSpecialOffersBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_special_offers, root, attachToRoot, bindingComponent);
  }

  /**
   * This binds a view that is already inflated, and the layout id passed on names the layout the
   * view must come from.
   */
  public static ItemSpecialOffersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpecialOffersBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemSpecialOffersBinding)bind(bindingComponent, view, R.layout.item_special_offers);
  }
}
