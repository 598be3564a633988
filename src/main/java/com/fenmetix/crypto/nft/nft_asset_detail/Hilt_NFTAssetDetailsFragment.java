/*
 * Adds to BaseFragment a fixed binding inflater, a lazily built dependency component and a wrapped
 * Context for NFTAssetDetailsFragment, the type onAttach casts this instance to. Construction
 * passes NftAssetDetailsBindingInflater.INSTANCE upward; attaching builds the
 * FragmentContextWrapper, then once per instance casts the component to
 * NftAssetDetailsFragmentEntryPoint. getContext, onGetLayoutInflater and the default view model
 * factory replace the base versions.
 */
package com.fenmetix.crypto.nft.nft_asset_detail;

import nftassetdetail.NftAssetDetailsFragmentEntryPoint;
import app.fenmetix.ui.NftAssetDetailsBindingInflater;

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

public abstract class Hilt_NFTAssetDetailsFragment<VB extends ViewBinding> extends BaseFragment<VB>
    implements GeneratedComponentManager<Object> {
  public FragmentContextWrapper contextWrapper;

  /**
   * Filled once from ComponentManager.isFragmentGetContextFixDisabled; when true, getContext keeps
   * returning the wrapper while detached.
   */
  public boolean contextFixEnabled;

  public volatile ComponentManager componentManager;

  /**
   * Serializes only the first creation of componentManager.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_NFTAssetDetailsFragment() {
    // The inflater is passed to BaseFragment as a raw Kotlin Function1 through the constructor.
    super((kotlin.jvm.functions.Function1) NftAssetDetailsBindingInflater.INSTANCE);
  }

  /**
   * The unlocked check avoids locking once a manager exists; the locked recheck prevents two
   * threads each creating one.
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
   * Both onAttach overloads and getContext call this; only the first call creates the wrapper and
   * reads the flag.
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
   * Hands the base factory to FragmentViewModelFactories.provideViewModel and returns its result
   * as this fragment's default.
   */
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    // Set true first, so a failing cast below is not retried on a later attach.
    if (!injected) {
      injected = true;
      // Resolves the entry point and checks this fragment's concrete type.
      NftAssetDetailsFragmentEntryPoint entryPoint = (NftAssetDetailsFragmentEntryPoint) generatedComponent();
      NFTAssetDetailsFragment fragment = (NFTAssetDetailsFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * Reattaching with a wrapper whose activity differs from the one passed in throws, so a kept
   * fragment cannot carry a stale context.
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
      NftAssetDetailsFragmentEntryPoint entryPoint = (NftAssetDetailsFragmentEntryPoint) generatedComponent();
      NFTAssetDetailsFragment fragment = (NFTAssetDetailsFragment) this;
      entryPoint.getClass();
    }
  }

  /**
   * Clones the base inflater into a fresh wrapper on every call.
   */
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }
}
