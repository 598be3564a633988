package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewBindingHolder;

/**
 * Simple binding with a single {@link RecyclerView}.
 */
public final class SingleListBinding implements ViewBindingHolder {
  public final RecyclerView rootView;

  /**
   * The list itself is the root of this layout.
   */
  public SingleListBinding(RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    // Returns the RecyclerView that was passed in.
    return rootView;
  }
}
