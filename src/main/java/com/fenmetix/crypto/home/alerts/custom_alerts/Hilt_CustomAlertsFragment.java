/*
 * Lazily builds and caches a dependency component for the alerts fragment and wires it into
 * attach, context lookup, layout inflation and ViewModel creation. generatedComponent creates one
 * ComponentManager under a lock and returns its component. Either onAttach overload calls
 * ensureComponentManager and then inject, which casts that component to
 * CustomAlertsFragmentComponent once. getContext and onGetLayoutInflater expose a
 * FragmentContextWrapper in place of the framework context, and the default ViewModel factory is
 * routed through FragmentViewModelFactories.
 */
package com.fenmetix.crypto.home.alerts.custom_alerts;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.coin_details.BaseCoinDetailsFragment;

import app.push.FragmentViewModelFactories;


import customalerts.CustomAlertsFragmentComponent;

public abstract class Hilt_CustomAlertsFragment extends BaseCoinDetailsFragment implements GeneratedComponentManager {

    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully published manager
     * built on another thread.
     */
    public volatile ComponentManager generatedComponentManager;
    public final Object componentLock;
    public boolean injected;

    public Hilt_CustomAlertsFragment() {
        super();
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both passed the outer one from each creating a
        // manager.
        if (generatedComponentManager == null) {
            Object lock = componentLock;
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new ComponentManager(this);
                }
            }
        }
        return generatedComponentManager.getComponent();
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless the flag read in ensureComponentManager is set.
        // Before the first attach that flag is false, so this returns null.
        if (super.getContext() == null && !disableGetContextFix){
            return null;
        }
        ensureComponentManager();
        return componentManager;
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is wrapped rather than returned directly.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentManager() {
        if (componentManager == null) {
            // Created only on the first call; later attaches reuse this wrapper.
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentManager;
        // Reattaching to an activity other than the cached wrapper's throws, because the wrapper
        // would still point at the old one.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        ensureComponentManager();
        inject();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentManager();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps a new FragmentContextWrapper around the inflater, so views inflated
        // through it get the wrapped context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public void inject() {
        // The guard keeps the cast and check to one run per instance, even though onAttach may be
        // called again.
        if (!injected) {
            injected = true;
            // A component of any other type makes this cast throw ClassCastException.
            CustomAlertsFragmentComponent component = (CustomAlertsFragmentComponent) this.generatedComponent();
            CustomAlertsFragment fragment = (CustomAlertsFragment) this;
            // Nothing is injected; the component is only checked for null.
            component.getClass();
        }
    }
}
