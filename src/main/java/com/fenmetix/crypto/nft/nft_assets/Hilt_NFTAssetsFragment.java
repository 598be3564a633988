/*
 * Adds to BaseFragment a fixed binding inflater, a lazily built dependency component and a wrapped
 * Context for NFTAssetsFragment, which onAttach casts this instance to. The constructor passes
 * NftAssetsBindingFactory.INSTANCE up; each attach ensures the FragmentContextWrapper exists and
 * the first one casts the component to NftAssetsEntryPoint. getContext and onGetLayoutInflater
 * expose wrapped contexts rather than the raw base one.
 */
package com.fenmetix.crypto.nft.nft_assets;

import nftassets.NftAssetsEntryPoint;
import app.nft.NftAssetsBindingFactory;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;


import app.push.FragmentViewModelFactories;

public abstract class Hilt_NFTAssetsFragment<VB extends ViewBinding> extends BaseFragment<VB>
    implements GeneratedComponentManager<Object> {
  /**
   * Created on first need and no method here clears it, so it outlives detaching.
   */
  public FragmentContextWrapper contextWrapper;

  public boolean contextFixEnabled;

  /**
   * Volatile so the unlocked read in generatedComponent sees a fully built manager.
   */
  public volatile ComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_NFTAssetsFragment() {
    // Gives BaseFragment the binding factory as a raw Kotlin Function1.
    super((kotlin.jvm.functions.Function1) NftAssetsBindingFactory.INSTANCE);
  }

  /**
   * Double-checked locking builds one manager for the instance; every call returns its component.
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
   * Null only if detached with the flag false; otherwise the kept wrapper, created on first need.
   */
  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  /**
   * The base factory passes through FragmentViewModelFactories.provideViewModel, whose result this
   * fragment's view models use by default.
   */
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // The flag keeps the two onAttach overloads from both running the casts below.
    if (!injected) {
      injected = true;
      // Resolves the entry point and checks this fragment's concrete type.
      NftAssetsEntryPoint entryPoint = (NftAssetsEntryPoint) generatedComponent();
      NFTAssetsFragment fragment = (NFTAssetsFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * The first attach finds no wrapper and passes; a later one must come from the wrapper's own
   * activity or it throws.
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
      NftAssetsEntryPoint entryPoint = (NftAssetsEntryPoint) generatedComponent();
      NFTAssetsFragment fragment = (NFTAssetsFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * Each call wraps the base inflater afresh, so inflated views get this fragment's context.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }
}
