/*
 * Binds the item_choosing_opportunity layout to an AccountCheck model and a
 * ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder. It holds fixed references to the
 * layout's three text views and its toggle button, and leaves the variable setters to a subclass,
 * which must schedule a rebind. Every inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.item_choosing_opportunity.
 * When no component is given, the factories use DataBindingUtil's default component, and the
 * result is cast to this type.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models_kt.AccountCheck;
import com.fenmetix.crypto.widgets.ChoosingOpportunityAdapter;

public abstract class ItemChoosingOpportunityBinding extends ViewDataBinding {
  @NonNull
  public final TextView textFragmentAddFutureError;

  @NonNull
  public final TextView textFragmentAddFutureName;

  @NonNull
  public final TextView textFragmentAddFutureSpotMessage;

  @NonNull
  public final ToggleButton toggleButtonFragmentAddFuture;

  @Bindable
  protected AccountCheck model;

  @Bindable
  protected ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder holder;

  /**
   * The subclass has already found the views in the tree and passes them in. _localFieldCount goes
   * to ViewDataBinding unchanged.
   */
  protected ItemChoosingOpportunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textFragmentAddFutureError, TextView textFragmentAddFutureName,
      TextView textFragmentAddFutureSpotMessage, ToggleButton toggleButtonFragmentAddFuture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textFragmentAddFutureError = textFragmentAddFutureError;
    this.textFragmentAddFutureName = textFragmentAddFutureName;
    this.textFragmentAddFutureSpotMessage = textFragmentAddFutureSpotMessage;
    this.toggleButtonFragmentAddFuture = toggleButtonFragmentAddFuture;
  }

  /**
   * An implementation stores the model and requests a rebind. The getter below only returns the
   * stored field and never reads the views.
   */
  public abstract void setModel(@Nullable AccountCheck model);

  @Nullable
  public AccountCheck getModel() {
    return model;
  }

  /**
   * This setter follows the same contract as setModel, but for the view holder that receives click
   * callbacks.
   */
  public abstract void setHolder(@Nullable ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder holder);

  @Nullable
  public ChoosingOpportunityAdapter.ChoosingOpportunityItemViewHolder getHolder() {
    return holder;
  }

  /**
   * This delegates to the four-argument form with the default component, so parent and
   * attachToRoot behave as they do in LayoutInflater.
   */
  @NonNull
  public static ItemChoosingOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChoosingOpportunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This inflates with a null parent and attachToRoot false, so the caller must add the returned
   * root view to a parent itself.
   */
  @Deprecated
  @NonNull
  public static ItemChoosingOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemChoosingOpportunityBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_choosing_opportunity, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemChoosingOpportunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemChoosingOpportunityBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_choosing_opportunity, root, attachToRoot, bindingComponent);
  }

  /**
   * This wraps a view that is already inflated instead of inflating a new one. The layout id
   * passed on names which layout the view is expected to be.
   */
  public static ItemChoosingOpportunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChoosingOpportunityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemChoosingOpportunityBinding)bind(bindingComponent, view, R.layout.item_choosing_opportunity);
  }
}
