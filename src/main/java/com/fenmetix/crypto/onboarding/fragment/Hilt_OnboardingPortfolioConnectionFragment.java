/*
 * Base for the onboarding portfolio connection screen: passes FragmentBindingInflater.INFLATER to
 * BaseFragment as its binding factory and adds lazy component creation, context wrapping and a
 * view model factory. Control starts at onAttach, which wraps the base context once and, on the
 * first call only, casts the component to PortfolioConnectionInjector. getContext and
 * onGetLayoutInflater then return wrapped contexts. generatedComponent shares one ComponentManager
 * across callers and threads.
 */
package com.fenmetix.crypto.onboarding.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.onboarding.FragmentBindingInflater;
import onboarding.PortfolioConnectionInjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;

import com.fenmetix.crypto.base.BaseFragment;


public abstract class Hilt_OnboardingPortfolioConnectionFragment<VB extends ViewBinding>
    extends BaseFragment<VB> implements GeneratedComponentManager {
  /**
   * Null until generatedComponent is first called; written only inside the componentLock block.
   */
  public volatile ComponentManager componentManager;

  public FragmentContextWrapper contextWrapper;

  public boolean hiltContextFlag;

  /**
   * Final and set in the constructor, so every thread locks the same object.
   */
  public final Object componentLock;

  public boolean injected;

  public Hilt_OnboardingPortfolioConnectionFragment() {
    super((kotlin.jvm.functions.Function1) FragmentBindingInflater.INFLATER);
    componentLock = new Object();
    injected = false;
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    // Read outside the lock, which the volatile field allows once the manager is set.
    return componentManager.getComponent();
  }

  @Override
  public final Context getContext() {
    // Once the wrapper exists, the flag decides what a fragment without a base context gets back:
    // the wrapper when true, null when false.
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
    // The flag is set before the cast, so a cast that throws is not retried on the next attach.
    if (!injected) {
      injected = true;
      // Nothing is injected; only the component and fragment types are checked.
      PortfolioConnectionInjector injector = (PortfolioConnectionInjector) generatedComponent();
      OnboardingPortfolioConnectionFragment fragment = (OnboardingPortfolioConnectionFragment) this;
      injector.getClass();
    }
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = new FragmentContextWrapper(super.getContext(), this);
      hiltContextFlag = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper wrapper = contextWrapper;
    // This check runs before ensureContextWrapper, so it compares against the wrapper from an
    // earlier attach, not one built now.
    if (!(wrapper == null || ComponentManager.findActivity(wrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
        }
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      // Nothing is injected; only the component and fragment types are checked.
      PortfolioConnectionInjector injector = (PortfolioConnectionInjector) generatedComponent();
      OnboardingPortfolioConnectionFragment fragment = (OnboardingPortfolioConnectionFragment) this;
      injector.getClass();
    }
  }

}
