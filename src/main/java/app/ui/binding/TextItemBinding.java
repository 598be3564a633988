package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * {@link ViewBindingHolder} whose root is an {@link AppCompatTextView} or a
 * {@link ConstraintLayout}.
 */
public final class TextItemBinding implements ViewBinding {

  // Which layout this holder was built for; decides the type of the root view.
  public final int variant;

  public final View rootView;

  /**
   * Only 0 and 1 give an AppCompatTextView root; any other value makes getRoot cast it to
   * ConstraintLayout and fail.
   */
  public TextItemBinding(AppCompatTextView rootView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
  }

  /**
   * The icon and label are accepted but never stored; only the root is kept.
   */
  public TextItemBinding(ConstraintLayout rootView, AppCompatImageView icon,
      AppCompatTextView label) {
    this.variant = 2;
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    switch (variant) {
      case 0:
        return (AppCompatTextView) rootView;
      case 1:
        return (AppCompatTextView) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  /**
   * Inflate TextItemBinding.
   *
   * @param inflater
   *     {@link LayoutInflater} to inflate view.
   *
   * @return TextItemBinding.
   */
  public static TextItemBinding inflate(LayoutInflater inflater) {
    int layoutId = 2131559232;
    View rootView = inflater.inflate(layoutId, null, false);
    // Thrown as NullPointerException so a missing root fails here and not later in getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Variant 0 keeps getRoot's cast in line with the AppCompatTextView root cast here.
    return new TextItemBinding((AppCompatTextView) rootView, 0);
  }
}
