/*
 * Holds a single root view plus a variant number that tells getRoot which class the root is; no
 * child views are kept. inflate creates variant 2, bind variant 1 and bindCompact variant 3, and
 * the two bind methods only verify that required children exist before wrapping the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.fenmetix.crypto.util.UnderlinedTextView;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import com.fenmetix.crypto.R;

public final class RadioItemBinding implements ViewBinding {

  // Which layout this holder was built for; decides the type of the root view.
  public final int variant;

  public final View rootView;

  /**
   * Stores the root unchecked; the variant given must match its class, or getRoot throws
   * ClassCastException.
   */
  public RadioItemBinding(View rootView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    // Variant 3 from bindCompact, or any value outside 0 to 2, lands in default and needs a
    // ConstraintLayout root.
    switch (variant) {
      case 0:
        return (FragmentContainerView) rootView;
      case 1:
        return (FrameLayout) rootView;
      case 2:
        return (AppCompatRadioButton) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  /**
   * Inflate RadioItemBinding.
   *
   * @param inflater
   *     {@link LayoutInflater} to inflate view.
   * @param root
   *     Parent root view.
   *
   * @return RadioItemBinding.
   */
  public static RadioItemBinding inflate(LayoutInflater inflater, ViewGroup root) {
    int layoutId = R.layout.layout_portfolios_fingerprint_unlock;
    // Passing the parent with attachToRoot false lets the parent supply layout params while
    // leaving the view unattached; the cast below needs the layout's root to be an
    // AppCompatRadioButton.
    View rootView = inflater.inflate(layoutId, root, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new RadioItemBinding((AppCompatRadioButton) rootView, 2);
  }

  public static RadioItemBinding bindCompact(View rootView) {
    int id;
    // Set before the lookup so the error message can name the id; the found view is only tested
    // and never kept.
    id = 2131363807;
    if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131363807) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new RadioItemBinding((ConstraintLayout) rootView, 3);
  }

  public static RadioItemBinding bind(View rootView) {
    int id;
    id = R.id.radioItemTitle;
    if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.radioItemTitle) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    id = R.id.radioItemLink;
    if ((UnderlinedTextView) ViewBindings.findChildViewById(rootView, R.id.radioItemLink) == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new RadioItemBinding((FrameLayout) rootView, 1);
  }
}
