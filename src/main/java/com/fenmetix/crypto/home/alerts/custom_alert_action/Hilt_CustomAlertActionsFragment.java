/*
 * Attaches the custom-alert-actions fragment to a dependency component that is built on first use,
 * and wraps its context so that lookups made through it reach that component. onAttach builds the
 * context wrapper first. It then casts the component to the fragment's injector type exactly once,
 * guarded by the injected flag. getContext and onGetLayoutInflater return wrappers rather than the
 * raw host context, and the default ViewModel factory passes through FragmentViewModelFactories.
 */
package com.fenmetix.crypto.home.alerts.custom_alert_action;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;

import com.fenmetix.crypto.base.BaseKtFragment;

import actions.CustomAlertActionsFragmentInjector;


public abstract class Hilt_CustomAlertActionsFragment extends BaseKtFragment implements GeneratedComponentManager {
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager fully
     * published by another thread.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from each creating a manager.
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
        // Before the first attach contextFromActivity is still false, so this returns null; after
        // detach the old wrapper is still returned if that flag was set true.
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
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextFromActivity = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        // The superclass runs first so that super.getContext() is non-null when the wrapper is
        // built from it.
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            CustomAlertActionsFragment customAlertActionsFragment = (CustomAlertActionsFragment) this;
            ((CustomAlertActionsFragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A first attach (no wrapper yet) or a re-attach to the same activity passes; any other
        // activity would leave the wrapper pointing at the previous host.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        ensureComponentContext();
        if (!injected) {
            injected = true;
            CustomAlertActionsFragment customAlertActionsFragment = (CustomAlertActionsFragment) this;
            ((CustomAlertActionsFragmentInjector) generatedComponent()).getClass();
        }
    }
}
