/*
 * Wraps a LinearLayoutCompat root and a RecyclerView passed in by the caller; getRoot returns the
 * layout, while the list is reached through its own field. Neither reference is checked or
 * replaced after construction.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding with a single {@link RecyclerView} contained within a {@link LinearLayoutCompat}.
 */
public final class LinearListBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final RecyclerView list;

  public LinearListBinding(LinearLayoutCompat rootView, RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
