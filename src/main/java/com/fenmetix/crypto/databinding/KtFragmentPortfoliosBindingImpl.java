/*
 * Implements the portfolios screen binding. The click handler is its only variable, and it reaches
 * just the open-more and switch-to-all-in-one icons. setClickHandler sets dirty bit 0x1 and
 * invalidateAll sets 0x2. When either bit is set, executeBindings wraps the handler in a reused
 * OnClickListenerImpl and installs that wrapper on both icons. The other views are found through a
 * static id-to-slot table and are only handed to the parent constructor.
 */
package com.fenmetix.crypto.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.widgets.ColoredTextView;
import com.fenmetix.crypto.widgets.CurrencyActionView;

public class KtFragmentPortfoliosBindingImpl extends KtFragmentPortfoliosBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Views found by id take slots 3 to 13; slots 0 to 2 are left for the tagged root and the two
    // clickable icons, which is why mapBindings gets 14 slots.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_fingerprint_unlock, 3);
    sViewsWithIds.put(R.id.action_bar, 4);
    sViewsWithIds.put(R.id.label_total, 5);
    sViewsWithIds.put(R.id.label_profit_total, 6);
    sViewsWithIds.put(R.id.group_prices, 7);
    sViewsWithIds.put(R.id.action_change_currency, 8);
    sViewsWithIds.put(R.id.view_prices_container, 9);
    sViewsWithIds.put(R.id.label_total_b, 10);
    sViewsWithIds.put(R.id.label_profit_total_b, 11);
    sViewsWithIds.put(R.id.container_fragment, 12);
    sViewsWithIds.put(R.id.progress_bar, 13);
  }

  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Kept across rebinds, so a new handler only retargets this wrapper instead of allocating
   * another listener.
   */
  private OnClickListenerImpl mClickHandlerOnClickAndroidViewViewOnClickListener;

  private long mDirtyFlags;

  public KtFragmentPortfoliosBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private KtFragmentPortfoliosBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 is actionOpenMore and slot 1 actionSwitchToAllInOne; each cast must match the parent
    // parameter at its position, or the views land in the wrong fields.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[4], (CurrencyActionView) bindings[8], (ImageView) bindings[2], (ImageView) bindings[1], (FrameLayout) bindings[12], (Group) bindings[7], (ColoredTextView) bindings[6], (ColoredTextView) bindings[11], (TextView) bindings[5], (TextView) bindings[10], (View) bindings[3], (ProgressBar) bindings[13], (LinearLayout) bindings[9]);
    this.mDirtyFlags = -1L;
    this.actionOpenMore.setTag(null);
    this.actionSwitchToAllInOne.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2L;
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
  public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 1 is handled, the same id setClickHandler announces; any other id returns
    // false.
    if (1 == variableId) {
      setClickHandler((View.OnClickListener) variable);
    } else {
      return false;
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
    View.OnClickListener clickHandler = mClickHandler;
    OnClickListenerImpl clickHandlerOnClickAndroidViewViewOnClickListener = null;
    // Mask 3 covers the handler bit and the full-refresh bit, so both setClickHandler and
    // invalidateAll rewrite the icon listeners.
    if ((dirtyFlags & 3L) != 0) {
      // With a null handler the local wrapper stays null, so both icons get a null listener and
      // the previous handler stops receiving their clicks.
      if (clickHandler != null) {
        // read clickHandler::onClick
        if (this.mClickHandlerOnClickAndroidViewViewOnClickListener == null) {
          this.mClickHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
        }
        this.mClickHandlerOnClickAndroidViewViewOnClickListener.setValue(clickHandler);
        clickHandlerOnClickAndroidViewViewOnClickListener = this.mClickHandlerOnClickAndroidViewViewOnClickListener;
      }
    }
    if ((dirtyFlags & 3L) != 0) {
      // Both icons share one wrapper instance, so a later handler change reaches both through
      // setValue.
      this.actionOpenMore.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
      this.actionSwitchToAllInOne.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
    }
  }

  /**
   * Forwards each click to the handler last given to setValue; executeBindings installs it only
   * after setting a non-null handler.
   */
  public static class OnClickListenerImpl implements View.OnClickListener {
    private android.view.View.OnClickListener mValue;

    @Override
    public void onClick(android.view.View arg0) {
      this.mValue.onClick(arg0);
    }

    public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
      this.mValue = value;
      // Returns null for a null value so a caller can see that no listener applies;
      // executeBindings ignores this result.
      return value == null ? null : this;
    }
  }
}
