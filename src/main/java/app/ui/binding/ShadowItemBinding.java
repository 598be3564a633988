package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.widgets.ShadowContainer;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

/**
 * {@link ViewBindingHolder} whose root is an AppCompatImageView, a ConstraintLayout or a
 * {@link ShadowContainer}.
 */
public final class ShadowItemBinding implements ViewBinding {

  // Which layout this holder was built for; decides the type of the root view.
  public final int variant;

  /**
   * The variant picks the cast in getRoot, so it must match the concrete type of rootView.
   */
  public final View rootView;

  public ShadowItemBinding(View rootView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
  }

  /**
   * The button is not stored; only the root is kept.
   */
  public ShadowItemBinding(ShadowContainer rootView, AppCompatButton button) {
    this.variant = 2;
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    switch (variant) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (AppCompatImageView) rootView;
      default:
        return (ShadowContainer) rootView;
    }
  }

  /**
   * Inflate ShadowItemBinding.
   *
   * @param inflater
   *     {@link LayoutInflater} to inflate view.
   * @param root
   *     Parent the new view is added to.
   *
   * @return ShadowItemBinding.
   */
  public static ShadowItemBinding inflate(LayoutInflater inflater, ViewGroup root) {
    int layoutId = R.layout.item_pie_chart_shadow_icon;
    View rootView = inflater.inflate(layoutId, root, false);
    // Adds the view to the parent, so calling this twice adds two copies; a null parent throws
    // here.
    root.addView(rootView);
    // Runs only after the view has been added, so it cannot stop that step.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Variant 1 keeps getRoot's cast in line with the AppCompatImageView root cast here.
    return new ShadowItemBinding((AppCompatImageView) rootView, 1);
  }
}
