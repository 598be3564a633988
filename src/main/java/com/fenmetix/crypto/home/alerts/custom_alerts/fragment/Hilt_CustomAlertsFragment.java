/*
 * Connects the custom-alerts list fragment to a dependency component, creating a single
 * ComponentManager per instance the first time one is needed. Attaching builds a context wrapper
 * from the host context and then performs the one-time injector cast. Later getContext calls and
 * layout inflation use wrappers bound to this fragment. The constructor supplies
 * AlertListViewModel as the concrete ViewModel class of the generic base.
 */
package com.fenmetix.crypto.home.alerts.custom_alerts.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import alerts2.AlertsViewModel;
import alerts2.AlertListViewModel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;


import alerts.CustomAlertsFragmentInjector;


public abstract class Hilt_CustomAlertsFragment<T extends AlertsViewModel> extends BaseCustomAlertsFragment<T> implements GeneratedComponentManager {
    /**
     * Written once inside the lock and read without it, so it must be volatile for readers on
     * other threads.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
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
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public FragmentContextWrapper componentContext;
    public boolean contextFromActivity;

    @Override
    public final Context getContext() {
        // The null check applies only while contextFromActivity is false; when it is true, a
        // wrapper is returned even if the host context is gone.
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
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensureComponentContext() {
        // Both fields are set together from the same host context, so contextFromActivity always
        // describes the wrapper currently held.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextFromActivity = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        // The super call must come first; otherwise super.getContext() would still be null when
        // ensureComponentContext wraps it.
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            CustomAlertsFragment customAlertsFragment = (CustomAlertsFragment) this;
            ((CustomAlertsFragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws only when a wrapper already exists and its activity differs from the one now
        // attaching; a null wrapper means this is the first attach.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        ensureComponentContext();
        if (!injected) {
            injected = true;
            CustomAlertsFragment customAlertsFragment = (CustomAlertsFragment) this;
            ((CustomAlertsFragmentInjector) generatedComponent()).getClass();
        }
    }

    @SuppressWarnings("unchecked")
    public Hilt_CustomAlertsFragment() {
        // The double cast through Class<?> lets AlertListViewModel.class pass as Class<T>, which
        // the compiler cannot verify because T is erased.
        super((Class<T>) (Class<?>) AlertListViewModel.class);
    }
}
