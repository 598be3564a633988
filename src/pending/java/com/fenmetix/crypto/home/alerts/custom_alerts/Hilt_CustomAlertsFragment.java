package com.fenmetix.crypto.home.alerts.custom_alerts;

import managers.ComponentManager;
import managers.FragmentContextWrapper;

import components.GeneratedComponentHolder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.coin_details.coin_detail.BaseCoinDetailsFragment;

import com.google.android.play.core.appupdate.b_2;

import io.sentry.config.a_2;

import customalerts.CustomAlertsFragmentComponent;

public abstract class Hilt_CustomAlertsFragment extends BaseCoinDetailsFragment implements GeneratedComponentHolder {

    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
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
        // Double-checked creation: the volatile read skips the lock once the manager exists, and
        // the second check under the lock keeps two threads from each building one.
        if (generatedComponentManager == null) {
            Object lock = componentLock;
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = new ComponentManager(this);
                }
            }
        }
        return generatedComponentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only while unattached and the flag from ensureComponentManager is false;
        // otherwise the wrapper is returned, even when the base context is null.
        if (super.getContext() == null && !disableGetContextFix){
            return null;
        }
        ensureComponentManager();
        return componentManager;
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is passed through b_2.q rather than returned directly.
        return b_2.q(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Both the wrapper and the flag are set only on the first call; later calls change nothing,
     * even if the base context has changed.
     */
    public final void ensureComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = c_2.Y(super.getContext());
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentManager;
        // Fails when an earlier attach built the wrapper for a different activity, which happens
        // when the fragment instance is retained across activities.
        a_2.d(contextWrapper == null || ComponentManager
                .findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public void inject() {
        // Setting the flag before fetching the component means a failure there is not retried on
        // the next attach.
        if (!injected) {
            injected = true;
            CustomAlertsFragmentComponent component = (CustomAlertsFragmentComponent) this.generatedComponent();
            CustomAlertsFragment fragment = (CustomAlertsFragment) this;
            // Nothing is injected; the component is only checked for null.
            component.getClass();
        }
    }
}
