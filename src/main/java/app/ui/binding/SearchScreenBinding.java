/*
 * Keeps the views of a search screen: a CSSearchView, a list, two icons, two EmptyStateView
 * instances and a nested SwitchLayoutBinding. The constructor stores its ten arguments unchanged,
 * and getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.empty_view.EmptyStateView;
import com.fenmetix.crypto.search_bar.CSSearchView;

import androidx.viewbinding.ViewBinding;

public final class SearchScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView clearIcon;

  public final AppCompatImageView searchIcon;

  /**
   * skeletonView and switcherCurrency share the type EmptyStateView, and nothing here stops a
   * caller from passing one view for both.
   */
  public final EmptyStateView skeletonView;

  public final EmptyStateView switcherCurrency;

  public final SwitchLayoutBinding toolbar;

  public final RecyclerView listView;

  /**
   * contentLayout is a second ConstraintLayout, separate from rootView, which is the one getRoot
   * returns.
   */
  public final ConstraintLayout contentLayout;

  public final CSSearchView searchView;

  public final View divider;

  public SearchScreenBinding(ConstraintLayout rootView,
      AppCompatImageView clearIcon, AppCompatImageView searchIcon,
      EmptyStateView skeletonView, EmptyStateView switcherCurrency,
      SwitchLayoutBinding toolbar, RecyclerView listView,
      ConstraintLayout contentLayout, CSSearchView searchView,
      View divider) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.searchIcon = searchIcon;
    this.skeletonView = skeletonView;
    this.switcherCurrency = switcherCurrency;
    this.toolbar = toolbar;
    this.listView = listView;
    this.contentLayout = contentLayout;
    this.searchView = searchView;
    this.divider = divider;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

}
