/*
 * Binds the item_tips_and_tricks layout, which has an image and a text view, to a single
 * TipsAndTricks model. Unlike the other item bindings, it has no holder variable, and it keeps the
 * model in the field mModel. Subclasses implement setModel, and the getter only returns the stored
 * field. The static inflate and bind overloads all go through ViewDataBinding with
 * R.layout.item_tips_and_tricks, and use DataBindingUtil's default component when none is given.
 */
package com.fenmetix.crypto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.models_kt.TipsAndTricks;

public abstract class ItemTipsAndTricksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textView2;

  @Bindable
  protected TipsAndTricks mModel;

  /**
   * The image view and text view are passed in already located in the inflated tree.
   * _localFieldCount is forwarded unchanged.
   */
  protected ItemTipsAndTricksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView textView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.textView2 = textView2;
  }

  /**
   * This is the only bindable variable for this layout, and the implementation decides how the
   * views are refreshed.
   */
  public abstract void setModel(@Nullable TipsAndTricks model);

  @Nullable
  public TipsAndTricks getModel() {
    return mModel;
  }

  /**
   * This delegates to the four-argument overload with the default component.
   */
  @NonNull
  public static ItemTipsAndTricksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTipsAndTricksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This inflates with no parent and attachToRoot false, so the caller attaches the returned root
   * view itself.
   */
  @Deprecated
  @NonNull
  public static ItemTipsAndTricksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemTipsAndTricksBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_tips_and_tricks, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemTipsAndTricksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemTipsAndTricksBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.item_tips_and_tricks, root, attachToRoot, bindingComponent);
  }

  /**
   * This binds an existing view instead of inflating one, and passes the layout id on so the view
   * is bound as this layout.
   */
  public static ItemTipsAndTricksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTipsAndTricksBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemTipsAndTricksBinding)bind(bindingComponent, view, R.layout.item_tips_and_tricks);
  }
}
