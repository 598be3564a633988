/*
 * Implements the transaction type row. Each setter stores its value, ORs its own dirty bit (0x1
 * selection, 0x2 click listener, 0x4 transaction type), announces the change and requests a
 * rebind, while invalidateAll sets bit 0x8. executeBindings snapshots and clears the bits under
 * the lock, then updates only the views whose inputs changed: checkmark visibility from the
 * selection flag, label text from the type's name, and the click listener of the root FrameLayout.
 * The constructor takes the root, label and checkmark from a three-slot array and forces a full
 * first pass.
 */
package com.fenmetix.crypto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenmetix.crypto.models_kt.TransactionType;

public class ItemTransactionTypeBindingImpl extends ItemTransactionTypeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final FrameLayout mboundView0;

  private long mDirtyFlags;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ItemTransactionTypeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemTransactionTypeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 holds the label and slot 2 the checkmark; the order matches the parent constructor's
    // parameters, imageCheckmark first.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
    // Starts with every bit set; invalidateAll below narrows this to the full-refresh bit 0x8.
    this.mDirtyFlags = -1L;
    this.imageCheckmark.setTag(null);
    this.labelName.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setIsSelected(@Nullable Boolean IsSelected) {
    this.mIsSelected = IsSelected;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setTransactionType(@Nullable TransactionType TransactionType) {
    this.mTransactionType = TransactionType;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (4 == variableId) {
      setIsSelected((Boolean) variable);
    } else if (2 == variableId) {
      setClickListener((View.OnClickListener) variable);
    } else {
      if (7 != variableId) {
        return false;
      }
      setTransactionType((TransactionType) variable);
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean isSelected = mIsSelected;
    View.OnClickListener clickListener = mClickListener;
    com.fenmetix.crypto.models_kt.TransactionType transactionType = mTransactionType;
    int isSelectedImageCheckmarkAndroidVisibleVisibleGone = 0;
    boolean JavaDataBindingComponentModuleisSelected = false;
    int isSelectedImageCheckmarkAndroidVisibleVisibleGone1 = 0;
    String transactionTypeName = null;
    // Mask 9 is the selection bit plus full refresh, 12 the type bit plus full refresh, 10 the
    // listener bit plus full refresh. For example, after only setTransactionType the flags are 4:
    // 4 & 9 and 4 & 10 are zero, so visibility and listener are skipped, and only 4 & 12 updates
    // the label.
    if ((dirtyFlags & 9L) != 0) {
      // safeUnbox turns a null Boolean into false, so an unset selection hides the checkmark with
      // GONE.
      JavaDataBindingComponentModuleisSelected = ViewDataBinding.safeUnbox(isSelected);
      if ((dirtyFlags & 9L) != 0) {
        if (JavaDataBindingComponentModuleisSelected) {
          dirtyFlags |= 32L;
        } else {
          dirtyFlags |= 16L;
        }
      }
      if (JavaDataBindingComponentModuleisSelected) {
        isSelectedImageCheckmarkAndroidVisibleVisibleGone = View.VISIBLE;
      } else {
        isSelectedImageCheckmarkAndroidVisibleVisibleGone = View.GONE;
      }
      isSelectedImageCheckmarkAndroidVisibleVisibleGone1 = isSelectedImageCheckmarkAndroidVisibleVisibleGone;
    }
    if ((dirtyFlags & 12L) != 0) {
      // A null transaction type leaves the name null, and that null is still written to the label.
      if (transactionType != null) {
        transactionTypeName = transactionType.getName();
      }
    }
    if ((dirtyFlags & 9L) != 0) {
      this.imageCheckmark.setVisibility(isSelectedImageCheckmarkAndroidVisibleVisibleGone1);
    }
    if ((dirtyFlags & 12L) != 0) {
      TextViewBindingAdapter.setText(this.labelName, transactionTypeName);
    }
    if ((dirtyFlags & 10L) != 0) {
      // Whatever listener is stored, null included, is set on the root view as-is.
      this.mboundView0.setOnClickListener(clickListener);
    }
  }
}
