/*
 * Supplies NFTCollectionListFragment, which onAttach casts this instance to, with a lazily built
 * dependency component and a wrapped Context. Either onAttach overload first creates a
 * FragmentContextWrapper, then, once per instance, casts the component to
 * CollectionListEntryPoint. getContext and onGetLayoutInflater hand out wrappers in place of the
 * raw base context.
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

import com.fenmetix.crypto.home.main.HomeTabFragment;


import app.push.FragmentViewModelFactories;

import nftcollections.CollectionListEntryPoint;

public abstract class Hilt_NFTCollectionListFragment extends HomeTabFragment
    implements GeneratedComponentManager {
  public FragmentContextWrapper contextWrapper;

  /**
   * Holds ComponentManager.isFragmentGetContextFixDisabled for the first base context; when true,
   * getContext still returns the wrapper after detaching.
   */
  public boolean contextFixEnabled;

  public volatile ComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Double-checked locking: the unlocked check skips the lock once a manager exists, and the
   * second check stops two racing threads from each creating one.
   */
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

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = new FragmentContextWrapper(super.getContext(), this);
      contextFixEnabled = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns null only when detached with the flag false; otherwise returns the wrapper, building
   * it on first need.
   */
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Both casts below throw ClassCastException if the component lacks the entry point or another
    // subclass extends this class.
    if (!injected) {
      injected = true;
      // Resolves the entry point and checks this fragment's concrete type.
      CollectionListEntryPoint entryPoint = (CollectionListEntryPoint) generatedComponent();
      NFTCollectionListFragment fragment = (NFTCollectionListFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * A wrapper from an earlier attach must resolve to this same activity, so reattaching a kept
   * fragment to a new activity throws.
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
      CollectionListEntryPoint entryPoint = (CollectionListEntryPoint) generatedComponent();
      NFTCollectionListFragment fragment = (NFTCollectionListFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * Each call wraps the base inflater in a new wrapper, so views it inflates get this fragment's
   * wrapped context.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }
}
