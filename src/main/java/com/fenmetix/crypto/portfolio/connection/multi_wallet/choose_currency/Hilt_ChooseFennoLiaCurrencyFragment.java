/*
 * Provides a bottom-sheet fragment base that wraps its context and fetches a component lazily.
 * getContext and both onAttach overloads go through initComponentManager, which builds one
 * FragmentContextWrapper per instance. onAttach then fetches the component once through
 * generatedComponent, guarded by the injected flag. Layout inflation is rebound to a fresh
 * wrapper, and the default view-model factory is passed through FragmentViewModelFactories.
 */
package com.fenmetix.crypto.portfolio.connection.multi_wallet.choose_currency;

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

import app.adapter.FragmentBindingInflater;
import notification.ConfirmationCallback;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;


/**
 * Base of ChooseFennoLiaCurrencyFragment. The casts in onAttach need every concrete subclass to
 * be that class, or attaching throws ClassCastException.
 */
public abstract class Hilt_ChooseFennoLiaCurrencyFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Built once by initComponentManager and returned by getContext in place of the raw host
   * context; onAttach(Activity) checks its activity against each later host.
   */
  public FragmentContextWrapper componentManager;

  /**
   * Set from isFragmentGetContextFixDisabled when the wrapper is built; when true, getContext
   * keeps returning the wrapper even after the host context is gone.
   */
  public boolean contextInjected;

  /**
   * Volatile so that the unlocked null check in generatedComponent sees a fully built manager.
   */
  public volatile ComponentManager generatedComponent;

  public final Object componentLock = new Object();

  /**
   * Keeps the injection step to once per instance, even if both onAttach overloads run.
   */
  public boolean injected = false;

  public Hilt_ChooseFennoLiaCurrencyFragment() {
    // Every instance inflates its binding through the shared FragmentBindingInflater singleton.
    super((kotlin.jvm.functions.Function1) FragmentBindingInflater.INSTANCE);
  }

  @Override
  public final Context getContext() {
    // A null host context with the flag false means the fragment is not attached, so no wrapper is
    // built around null.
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
      // This is evaluated only on the first call, so the context seen then fixes the flag for the
      // instance's life.
      contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentManager = this.componentManager;
    // A wrapper left from an earlier attach must belong to the same activity; a retained instance
    // moved to a new activity fails here.
    if (!(componentManager == null || ComponentManager.findActivity(componentManager) == activity)) {
      throw new IllegalStateException("onAttach called multiple times with different Context! " +
          "Hilt Fragments should not be retained.");
    }
    initComponentManager();
    if (!injected) {
      injected = true;
      // Only the types are checked here; nothing is assigned to the fragment.
      ConfirmationCallback injector = (ConfirmationCallback) generatedComponent();
      ChooseFennoLiaCurrencyFragment fragment = (ChooseFennoLiaCurrencyFragment) this;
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
      ConfirmationCallback injector = (ConfirmationCallback) generatedComponent();
      ChooseFennoLiaCurrencyFragment fragment = (ChooseFennoLiaCurrencyFragment) this;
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
    // Each call makes a new wrapper, separate from the componentManager field.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to provideViewModel and returns whatever that builds.
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }
}
