/*
 * Java binding of the NFT collections tab. It holds the constraint root, the empty state and the
 * collections list as public finals that the constructor sets once.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.empty_view.EmptyStateView;

/**
 * Holds the NFT collections tab: its empty state and the collections list
 * (NftCollectionsTabBindingInflater builds it).
 */
public final class FragmentNftCollectionsTabBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final EmptyStateView emptyStateView;

  public final RecyclerView rvCollections;

  /**
   * Stores the arguments unchanged; nothing is checked.
   */
  public FragmentNftCollectionsTabBinding(ConstraintLayout rootView, EmptyStateView emptyStateView,
      RecyclerView rvCollections) {
    this.rootView = rootView;
    this.emptyStateView = emptyStateView;
    this.rvCollections = rvCollections;
  }

  /**
   * A covariant override returning ConstraintLayout, so callers need no cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
