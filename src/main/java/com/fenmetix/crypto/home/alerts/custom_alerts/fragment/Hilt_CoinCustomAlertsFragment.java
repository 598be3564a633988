/*
 * Gives the coin custom-alerts fragment a component that is created on first use and shared for
 * the life of the instance. It routes context, inflater and ViewModel factory lookups through
 * wrappers tied to that component. On attach the context wrapper is built before the injector cast
 * so the component can reach the host. The constructor fixes the ViewModel class to
 * CreateAlertViewModel for the generic base.
 */
package com.fenmetix.crypto.home.alerts.custom_alerts.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import alerts2.AlertsViewModel;
import alerts2.CreateAlertViewModel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;


import alerts.CoinCustomAlertsFragmentInjector;


public abstract class Hilt_CoinCustomAlertsFragment<T extends AlertsViewModel> extends BaseCustomAlertsFragment<T> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The first call creates the manager under componentLock; later calls skip the lock and
        // only ask the existing manager for its component.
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
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is passed along as the fallback that
        // FragmentViewModelFactories receives.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public FragmentContextWrapper componentContext;
    public boolean contextFromActivity;

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextFromActivity) {
            return null;
        } else {
            ensureComponentContext();
            return componentContext;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone keeps the inflater's settings but is bound to a wrapper holding this fragment,
        // so views inflated through it see that wrapper as their context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensureComponentContext() {
        // Runs its body only once: later calls keep the first wrapper and the contextFromActivity
        // value read alongside it.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextFromActivity = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // Because both onAttach overloads test and set this flag, the cast below happens at most
        // once per instance even when both run.
        if (!injected) {
            injected = true;
            CoinCustomAlertsFragment coinCustomAlertsFragment = (CoinCustomAlertsFragment) this;
            ((CoinCustomAlertsFragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        ensureComponentContext();
        if (!injected) {
            injected = true;
            CoinCustomAlertsFragment coinCustomAlertsFragment = (CoinCustomAlertsFragment) this;
            ((CoinCustomAlertsFragmentInjector) generatedComponent()).getClass();
        }
    }

    @SuppressWarnings("unchecked")
    public Hilt_CoinCustomAlertsFragment() {
        // T is erased at runtime, so CreateAlertViewModel.class is forced to Class<T> through
        // Class<?>; nothing checks it against T, hence the suppressed warning.
        super((Class<T>) (Class<?>) CreateAlertViewModel.class);
    }
}
