/*
 * Prepares NFTCollectionsTabSortingDialogFragment, a BaseBottomSheetFragment, for use by building
 * its component on demand and injecting it once on first attach. The shared state is the lazily
 * built ComponentManager, a context wrapper created once and the injected flag. Whichever onAttach
 * overload runs first creates the wrapper and then casts the component to the dialog's injector
 * type. Contexts handed out by getContext and by the layout inflater are FragmentContextWrapper
 * instances rather than the host context.
 */
package com.fenmetix.crypto.nft.nft_collections_tab;

import androidx.viewbinding.ViewBinding;

import collectionstab.NFTCollectionsTabSortingDialogFragment_GeneratedInjector;
import app.ui.callbacks.NftSortingBindingInflater;

import components.GeneratedComponentManager;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import app.push.FragmentViewModelFactories;

/**
 * Base of {@link NFTCollectionsTabSortingDialogFragment} that sets up its component when attached.
 */
public abstract class Hilt_NFTCollectionsTabSortingDialogFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements
    GeneratedComponentManager<Object> {
  public volatile ComponentManager componentManager;

  /**
   * Each instance has its own lock, so building the component for one dialog never blocks another.
   */
  public final Object componentManagerLock = new Object();

  public FragmentContextWrapper fragmentContextWrapper;

  /**
   * Stays false until initializeFragmentContextWrapper runs, so getContext returns null before the
   * first attach.
   */
  public boolean disableGetContextFix;

  public boolean injected = false;

  public Hilt_NFTCollectionsTabSortingDialogFragment() {
    super((kotlin.jvm.functions.Function1) NftSortingBindingInflater.INSTANCE);
  }

  @Override
  public final Object generatedComponent() {
    // The first test keeps calls after creation lock-free; the second, inside the lock, stops two
    // racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager.getComponent();
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeFragmentContextWrapper();
    return fragmentContextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // Runs before injection, so the wrapper and the flag are already in place when the component
    // is requested.
    initializeFragmentContextWrapper();
    if (!injected) {
      injected = true;
      // The casts fail fast when the component or the fragment type does not match.
      NFTCollectionsTabSortingDialogFragment_GeneratedInjector injector =
          (NFTCollectionsTabSortingDialogFragment_GeneratedInjector) generatedComponent();
      NFTCollectionsTabSortingDialogFragment fragment = (NFTCollectionsTabSortingDialogFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    if (!(fragmentContextWrapper == null || ComponentManager.findActivity(fragmentContextWrapper) == activity)) {
      throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments "
          + "should not be retained.");
    }
    initializeFragmentContextWrapper();
    // The overload that runs first does the injection; the other finds injected already true and
    // skips it.
    if (!injected) {
      injected = true;
      // The casts fail fast when the component or the fragment type does not match.
      NFTCollectionsTabSortingDialogFragment_GeneratedInjector injector =
          (NFTCollectionsTabSortingDialogFragment_GeneratedInjector) generatedComponent();
      NFTCollectionsTabSortingDialogFragment fragment = (NFTCollectionsTabSortingDialogFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made on each call, and the inflater is cloned onto it, so views inflated
    // here get the wrapper as their context.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  /**
   * This is called to ensure that fragmentContextWrapper has been initialized.
   */
  public final void initializeFragmentContextWrapper() {
    if (fragmentContextWrapper == null) {
      fragmentContextWrapper = new FragmentContextWrapper(super.getContext(), this);
      disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}
