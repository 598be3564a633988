/*
 * Holds two RecyclerView references given at construction: rootView is what getRoot returns, and
 * list is a separate field filled from the second argument.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Simple binding with two {@link RecyclerView}s.
 */
public final class DualListBinding2 implements ViewBinding {
  public final RecyclerView rootView;

  public final RecyclerView list;

  public DualListBinding2(RecyclerView rootView, RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
