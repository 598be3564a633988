/*
 * Gives NewHomeNFTCollectionFragment, the only type onAttach accepts for this instance, a lazily
 * built dependency component and a wrapped Context on top of BaseHomeFragment. Attaching first
 * creates the FragmentContextWrapper, then, once per instance, casts the component to
 * NewHomeNFTCollectionEntryPoint. getContext, onGetLayoutInflater and the default view model
 * factory all replace what the base class provides.
 */
package com.fenmetix.crypto.nft.collection_list;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;


import app.push.FragmentViewModelFactories;

import nftcollections.NewHomeNFTCollectionEntryPoint;

public abstract class Hilt_NewHomeNFTCollectionFragment extends BaseHomeFragment
    implements GeneratedComponentManager {
  public FragmentContextWrapper contextWrapper;

  /**
   * Set only with the wrapper, from ComponentManager.isFragmentGetContextFixDisabled; getContext
   * reads it to decide whether a detached fragment yields null.
   */
  public boolean contextFixEnabled;

  public volatile ComponentManager componentManager;

  /**
   * Guards only the creation of componentManager; calls after that skip it.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Flips to true before the entry-point casts, so that block runs at most once per instance,
   * whichever onAttach overload arrives first.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager.getComponent();
  }

  /**
   * Builds the wrapper once from the base context present at that moment; whichever of getContext
   * or onAttach calls first fixes that base.
   */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = new FragmentContextWrapper(super.getContext(), this);
      contextFixEnabled = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  /**
   * The base factory goes to FragmentViewModelFactories.provideViewModel, whose result becomes the
   * default for view models scoped to this fragment.
   */
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    if (!injected) {
      injected = true;
      // Resolves the entry point and checks this fragment's concrete type.
      NewHomeNFTCollectionEntryPoint entryPoint = (NewHomeNFTCollectionEntryPoint) generatedComponent();
      NewHomeNFTCollectionFragment fragment = (NewHomeNFTCollectionFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * On the first attach no wrapper exists and the check passes; later, the wrapper's activity must
   * match the one passed in.
   */
  @SuppressWarnings("deprecation")
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper contextWrapper = this.contextWrapper;
    if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
      throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be"
          + " retained.");
    }
    initContextWrapper();
    if (!injected) {
      injected = true;
      NewHomeNFTCollectionEntryPoint entryPoint = (NewHomeNFTCollectionEntryPoint) generatedComponent();
      NewHomeNFTCollectionFragment fragment = (NewHomeNFTCollectionFragment) this;
      entryPoint.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }
}
