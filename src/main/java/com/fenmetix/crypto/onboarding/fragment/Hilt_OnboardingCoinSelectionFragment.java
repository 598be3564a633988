/*
 * Base for the onboarding coin selection screen, extending BaseFragment with
 * CoinSelectionBindingInflater as its binding factory and adding lazy component setup and context
 * wrapping. ensureContextWrapper fills contextWrapper and hiltContextFlag together on first use,
 * from whichever of the onAttach overloads or getContext comes first. The injected flag makes the
 * CoinSelectionInjector cast run once per instance. The view model factory is the base factory
 * passed through FragmentViewModelFactories.provideViewModel.
 */
package com.fenmetix.crypto.onboarding.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.onboarding.CoinSelectionBindingInflater;
import onboarding.CoinSelectionInjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;

import com.fenmetix.crypto.base.BaseFragment;


public abstract class Hilt_OnboardingCoinSelectionFragment<VB extends ViewBinding>
    extends BaseFragment<VB> implements GeneratedComponentManager {
  public volatile ComponentManager componentManager;

  public FragmentContextWrapper contextWrapper;

  public boolean hiltContextFlag;

  public final Object componentLock;

  public boolean injected;

  public Hilt_OnboardingCoinSelectionFragment() {
    super((kotlin.jvm.functions.Function1) CoinSelectionBindingInflater.INSTANCE);
    componentLock = new Object();
    injected = false;
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked: the outer test skips the lock once a manager exists, and the inner one stops
    // two racing threads from building two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager.getComponent();
  }

  @Override
  public final Context getContext() {
    // Both conditions must hold to return null: there is no base context and the flag is off.
    if (super.getContext() == null && !hiltContextFlag) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected; only the component and fragment types are checked.
      CoinSelectionInjector injector = (CoinSelectionInjector) generatedComponent();
      OnboardingCoinSelectionFragment fragment = (OnboardingCoinSelectionFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Builds a new wrapper on each call; unlike contextWrapper, this one is built around the
    // inflater, not the base context.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  public final void ensureContextWrapper() {
    // Once set, the wrapper is never replaced, so a later attach to another activity is caught in
    // onAttach(Activity).
    if (contextWrapper == null) {
      contextWrapper = new FragmentContextWrapper(super.getContext(), this);
      hiltContextFlag = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper wrapper = contextWrapper;
    // Example: the fragment is attached to activity A, then reattached to B; the wrapper still
    // leads to A, and because A is not B, this throws.
    if (!(wrapper == null || ComponentManager.findActivity(wrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
        }
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected; only the component and fragment types are checked.
      CoinSelectionInjector injector = (CoinSelectionInjector) generatedComponent();
      OnboardingCoinSelectionFragment fragment = (OnboardingCoinSelectionFragment) this;
      injector.getClass();
    }
  }

}
