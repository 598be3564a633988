/*
 * Wraps one root ViewGroup and a variant number that tells getRoot which class to cast it to; it
 * has no child fields.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ShimmerListBinding implements ViewBinding {
  // Which layout this holder was built for; decides the type of the root view.
  public final int variant;

  public final ViewGroup rootView;

  public ShimmerListBinding(ViewGroup rootView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    // Example: HomeFragmentBinding passes variant 3, which matches no case, so the default returns
    // the root as a ShimmerFrameLayout.
    switch (variant) {
      case 0:
        return (FragmentContainerView) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      case 2:
        return (RecyclerView) rootView;
      default:
        return (ShimmerFrameLayout) rootView;
    }
  }
}
