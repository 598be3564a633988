/*
 * Shows the user's favorite coins, or an empty-state layout with a parallax image when there are
 * none. It uses a TopCoinsViewModel scoped to the parent fragment. onCreateView binds the layout
 * by hand: it checks each required child and throws NullPointerException naming the first one
 * missing. onViewCreated installs the adapter and observes the favorites list, the no-favorites
 * flag and the currency setting for the view's lifecycle. onResume refreshes the view model and
 * starts the parallax only when the no-favorites flag is true; onPause stops it.
 */
package com.fenmetix.crypto.home.new_home.coins;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ParallaxImageView;

import observers.CallbackObserver;
import observers.ObserverWrapper;

import layouts.FragmentNewFavoriteCoinsBinding;

import kotlin.jvm.functions.Function0;

import viewmodels.TopCoinsViewModel;

import kotlin.jvm.internal.Intrinsics;

import coinlist.CoinsHandler;
import coinlist.FavoritesCurrencyHandler;
import coinlist.FavoritesHandler;
import app.home.TopCoinsAdapter;

import bindings.LayoutNoFavoritesBinding;

public final class NewHomeFavoritesFragment extends BaseHomeFragment {


  /**
   * Created on the first getViewModel call and scoped to the parent fragment, so sibling fragments
   * using the same parent share one instance. requireParentFragment throws if this fragment is not
   * nested in another.
   */
  public final Lazy viewModel = LazyKt.lazy(new Function0() {
    @Override
    public Object invoke() {
      Fragment parent = requireParentFragment();
      return new ViewModelProvider(parent).get(TopCoinsViewModel.class);
    }
  });
  public FragmentNewFavoriteCoinsBinding binding;
  public TopCoinsAdapter coinAdapter;

  @Nullable
  @Override
  public final View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // It is inflated with no parent, and the root must be a ConstraintLayout for the cast below.
    View view = inflater.inflate(R.layout.fragment_new_favorite_coins, null, false);
    ConstraintLayout layout = (ConstraintLayout) view;
    // If the no-favorites container itself is absent, its id is the one reported at the outer
    // throw.
    int missingId = R.id.layout_no_favorites;
    View noFavoritesView = ViewBindings.findChildViewById(view, R.id.layout_no_favorites);
    // The labeled block lets a missing recycler break out to the outer throw, while a missing
    // child of the empty-state layout falls to the inner throw.
    missing: {
      if (noFavoritesView != null) {
        // missingChildId is set before each lookup, so the inner throw names the first absent
        // child. For example, a missing front image reports image_front_no_favorites.
        int missingChildId = R.id.image_back_no_favorites;
        ImageView imageBack = (ImageView) ViewBindings.findChildViewById(noFavoritesView,
            R.id.image_back_no_favorites);
        if (imageBack != null) {
          missingChildId = R.id.image_front_no_favorites;
          ParallaxImageView imageFront = (ParallaxImageView) ViewBindings.findChildViewById(
              noFavoritesView, R.id.image_front_no_favorites);
          if (imageFront != null) {
            missingChildId = R.id.label_no_favorites_text;
            TextView labelText = (TextView) ViewBindings.findChildViewById(noFavoritesView,
                R.id.label_no_favorites_text);
            if (labelText != null) {
              missingChildId = R.id.label_no_favorites_title;
              TextView labelTitle = (TextView) ViewBindings.findChildViewById(noFavoritesView,
                  R.id.label_no_favorites_title);
              if (labelTitle != null) {
                LayoutNoFavoritesBinding noFavoritesBinding = new LayoutNoFavoritesBinding(
                    (ConstraintLayout) noFavoritesView, imageBack, imageFront, labelText, labelTitle);
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view,
                    R.id.recycler_favorites_coins);
                if (recyclerView != null) {
                  // The ConstraintLayout serves both as the root and as the second binding
                  // argument.
                  binding = new FragmentNewFavoriteCoinsBinding(layout, layout, noFavoritesBinding,
                      recyclerView, 3);
                  return binding.getRoot();
                }
                // Reached only when all empty-state children exist but the recycler does not.
                missingId = R.id.recycler_favorites_coins;
                break missing;
              }
            }
          }
        }
        // Reached only when the container exists but one of its children is missing.
        String resourceName = noFavoritesView.getResources().getResourceName(missingChildId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
    }
    // Reached when the container is missing or the recycler is missing (through the break).
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    UserSettings settings = getUserSettings();
    coinAdapter = new TopCoinsAdapter(settings);
    RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    recyclerView.setAdapter(coinAdapter);
    // With no item animator, list updates apply without change animations.
    recyclerView.setItemAnimator(null);

    // All three observers use the view lifecycle owner, so they stop when the view is destroyed.
    getViewModel().favoritesLiveData
        .observe(getViewLifecycleOwner(), new ObserverWrapper(new FavoritesHandler(this), 9));

    getViewModel().noFavoritesLiveData.observe(getViewLifecycleOwner(),
        new CallbackObserver(new CoinsHandler(this), 10));

    UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(),
        new ObserverWrapper(new FavoritesCurrencyHandler(this), 10));
  }

  @Override
  public final void onResume() {
    super.onResume();
    getViewModel().refresh();
    // areEqual with true treats a null value as false, so the parallax starts only once the flag
    // has been set to true.
    if (Intrinsics.areEqual(getViewModel().noFavoritesLiveData.getValue(), true)) {
      ((ParallaxImageView) ((LayoutNoFavoritesBinding) binding.layoutNoFavorites).imageFront).startParallax();
    }
  }

  @Override
  public final void onPause() {
    // Stopped on every pause, even if it was never started.
    super.onPause();
    ((ParallaxImageView) ((LayoutNoFavoritesBinding) binding.layoutNoFavorites).imageFront).stopParallax();
  }

  public static final int initialIndex = 0;

  /**
   * Reading the value triggers the lazy creation on the first call.
   */
  public final TopCoinsViewModel getViewModel() {
    return (TopCoinsViewModel) viewModel.getValue();
  }
}
