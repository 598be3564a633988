/*
 * Declares the binding for the item_transaction_type layout: a checkmark image and a name label as
 * final fields, plus three bindable variables, a selection flag, a click listener and a
 * TransactionType. The setters are abstract, so the implementing class marks its own dirty bits
 * and schedules the rebind, while the getters only return the stored fields. The inflate overloads
 * build the layout through ViewDataBinding.inflateInternal and cast the result, and bind attaches
 * to an already inflated view. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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
import com.fenmetix.crypto.models_kt.TransactionType;

public abstract class ItemTransactionTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageCheckmark;

  @NonNull
  public final TextView labelName;

  /**
   * A boxed Boolean, so it is null until first set; the implementing class unboxes it with null
   * read as false.
   */
  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected TransactionType mTransactionType;

  protected ItemTransactionTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageCheckmark, TextView labelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCheckmark = imageCheckmark;
    this.labelName = labelName;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setTransactionType(@Nullable TransactionType transactionType);

  @Nullable
  public TransactionType getTransactionType() {
    return mTransactionType;
  }

  @NonNull
  public static ItemTransactionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTransactionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters and the inflated root is
    // not added to it.
    return (ItemTransactionTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_transaction_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTransactionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTransactionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters until the
    // caller attaches it.
    return (ItemTransactionTypeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_transaction_type, null, false, component);
  }

  public static ItemTransactionTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTransactionTypeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts whatever binding ViewDataBinding.bind returns for this layout id to this type.
    return (ItemTransactionTypeBinding)ViewDataBinding.bind(component, view, R.layout.item_transaction_type);
  }
}
