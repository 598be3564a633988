/*
 * Gives the connect-and-merge bottom sheet the same context wrapping and one-time component
 * lookup, built on BaseBottomSheetFragment. Bindings come from ConnectAndMergeInflater, and the
 * component is cast to ConnectAndMergeFragmentInjector. The first getContext or onAttach call
 * creates the single wrapper. Either onAttach overload then fetches the component once, and
 * inflation and view-model factories are routed through this instance.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import androidx.viewbinding.ViewBinding;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;


import fennolia.ConnectAndMergeFragmentInjector;
import fennolia.ConnectAndMergeInflater;

/**
 * The casts in onAttach need every concrete subclass to be ConnectAndMergeFragment, or attaching
 * throws ClassCastException.
 */
public abstract class Hilt_ConnectAndMergeFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Lazily set and never replaced; getContext hands this out instead of the host's own context.
   */
  public FragmentContextWrapper componentManager;

  /**
   * When isFragmentGetContextFixDisabled returned true, getContext still returns the wrapper after
   * the host context becomes null.
   */
  public boolean contextInjected;

  /**
   * Read outside the lock first, so it must be volatile for the double check to see a finished
   * object.
   */
  public volatile ComponentManager generatedComponent;

  public final Object componentLock = new Object();

  /**
   * Shared by both onAttach overloads, so whichever runs first does the lookup and the other skips
   * it.
   */
  public boolean injected = false;

  public Hilt_ConnectAndMergeFragment() {
    // Every instance inflates its binding through the shared ConnectAndMergeInflater singleton.
    super((kotlin.jvm.functions.Function1) ConnectAndMergeInflater.INSTANCE);
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  public final void initComponentManager() {
    if (componentManager == null) {
      componentManager =
          new FragmentContextWrapper(super.getContext(), this);
      // Taken from the first context seen, because the null check above stops any later rebuild.
      contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentManager = this.componentManager;
    // Throws only when a wrapper already exists and its activity differs from the new one; the
    // first attach always passes.
    if (!(componentManager == null || ComponentManager.findActivity(componentManager) == activity)) {
      throw new IllegalStateException("onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.");
    }
    initComponentManager();
    if (!injected) {
      injected = true;
      // Only the types are checked here; nothing is assigned to the fragment.
      ConnectAndMergeFragmentInjector injector = (ConnectAndMergeFragmentInjector) generatedComponent();
      ConnectAndMergeFragment fragment = (ConnectAndMergeFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentManager();
    if (!injected) {
      injected = true;
      // Only the types are checked here; nothing is assigned to the fragment.
      ConnectAndMergeFragmentInjector injector = (ConnectAndMergeFragmentInjector) generatedComponent();
      ConnectAndMergeFragment fragment = (ConnectAndMergeFragment) this;
      injector.getClass();
    }
  }

  // Lazily creates the component manager with double-checked locking.
  @Override
  public final Object generatedComponent() {
    if (generatedComponent == null) {
      synchronized (componentLock) {
        if (generatedComponent == null) {
          generatedComponent = new ComponentManager(this);
        }
      }
    }
    return generatedComponent.getComponent();
  }

  // Wraps the inflater so that inflated views see the fragment's context.
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone gets a fresh wrapper on every call rather than reusing componentManager.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass default factory goes to provideViewModel, whose result is returned.
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }
}
