/*
 * Adds to BaseBottomSheetFragment a fixed binding inflater, a lazily built dependency component
 * and a wrapped Context for NFTAssetsSortingDialogFragment, the type onAttach casts this instance
 * to. The constructor passes NftAssetsSortingBindingInflater.INSTANCE up; attaching builds the
 * FragmentContextWrapper, then once per instance casts the component to
 * NftAssetsSortingEntryPoint. getContext, onGetLayoutInflater and the default view model factory
 * replace what the bottom sheet base provides.
 */
package com.fenmetix.crypto.nft.nft_assets;

import nftassets.NftAssetsSortingEntryPoint;
import app.nft.NftAssetsSortingBindingInflater;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;


import app.push.FragmentViewModelFactories;

public abstract class Hilt_NFTAssetsSortingDialogFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB>
    implements GeneratedComponentManager<Object> {
  public FragmentContextWrapper contextWrapper;

  /**
   * Set only with the wrapper, from ComponentManager.isFragmentGetContextFixDisabled; read by
   * getContext while detached.
   */
  public boolean contextFixEnabled;

  public volatile ComponentManager componentManager;

  /**
   * Lock object used only while creating componentManager.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Becomes true before the entry-point casts, so they run at most once per instance.
   */
  public boolean injected = false;

  public Hilt_NFTAssetsSortingDialogFragment() {
    // The binding inflater reaches BaseBottomSheetFragment as a raw Kotlin Function1.
    super((kotlin.jvm.functions.Function1) NftAssetsSortingBindingInflater.INSTANCE);
  }

  /**
   * After the first call, no lock is taken; the locked recheck stops racing threads from each
   * building a manager.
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

  /**
   * Reads super.getContext twice on first use and keeps both results; later calls change nothing.
   */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = new FragmentContextWrapper(super.getContext(), this);
      contextFixEnabled = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns null when detached with the flag false; otherwise returns the kept wrapper, created on
   * first need.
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
    // Skipped on every attach after the first.
    if (!injected) {
      injected = true;
      // Resolves the entry point and checks this fragment's concrete type.
      NftAssetsSortingEntryPoint entryPoint = (NftAssetsSortingEntryPoint) generatedComponent();
      NFTAssetsSortingDialogFragment fragment = (NFTAssetsSortingDialogFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * A wrapper from a previous attach must resolve to this activity, otherwise
   * IllegalStateException ends the attach.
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
      NftAssetsSortingEntryPoint entryPoint = (NftAssetsSortingEntryPoint) generatedComponent();
      NFTAssetsSortingDialogFragment fragment = (NFTAssetsSortingDialogFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * A new wrapper is built for each call and the base inflater cloned into it.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }
}
