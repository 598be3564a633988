/*
 * Holds a single RecyclerView that is both the only field and the root returned by getRoot;
 * nothing is inflated or looked up here.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Simple binding with a single {@link RecyclerView}.
 */
public final class SingleListBinding implements ViewBinding {
  public final RecyclerView rootView;

  public SingleListBinding(RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
