package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.fenmetix.crypto.R;

/**
 * Data binding for a layout with one RecyclerView; one flag bit marks the pending work.
 */
public final class ShimmerItemBinding extends ListBinding {

  /**
   * Maps a view ID to its slot in the bindings array, so that view is placed in slot 1.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.shimmer_item_list, 1);
  }

  /**
   * Starts with all bits set and is narrowed to 1 in the constructor.
   */
  public long mDirtyFlags = -1L;

  public ShimmerItemBinding(View root) {
    this(root, collectViews(root));
  }

  private ShimmerItemBinding(View root, Object[] bindings) {
    super(root, (RecyclerView) bindings[1]);
    ((FrameLayout) bindings[0]).setTag(null);
    // Stores this binding on the root so it can be found from the view.
    root.setTag(R.id.shimmer_item_binding_tag, this);
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Called after the flag is set, so the first pass sees a pending binding.
    requestRebind();
  }

  // Fills slot 0 with the root and slot 1 with the list.
  private static Object[] collectViews(View root) {
    // Size 2 matches the slots: 0 for the root and 1 for the one mapped ID.
    return mapBindings(null, root, 2, null, sViewsWithIds);
  }

  // Clears the dirty flags once the bindings have run.
  @Override
  protected final void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  // Reports whether any binding is still pending.
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // Reads under the same lock that a() and the constructor use when they write the flags.
      if (mDirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  // This layout observes no fields.
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field ID, since no observable field is bound.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  // Marks every binding pending and schedules a rebind.
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  // The layout declares no variables.
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
