package com.fenmetix.crypto.loyalty.quests;

import binding.ViewBindingHolder;

import managers.ComponentManager;
import managers.FragmentContextWrapper;

import components.GeneratedComponentManager;

import viewmodels.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseFragment;

import io.sentry.config.a_2;

import quests.LoyaltyQuestsFragmentInjector;
import loyalty.quests.QuestsBindingInflater;

/**
 * Base for LoyaltyQuestsFragment. It binds through QuestsBindingInflater and adds a
 * component-aware context, a one-time injection step on attach, and the default view-model
 * factory.
 */
public abstract class Hilt_LoyaltyQuestsFragment<VB extends ViewBindingHolder> extends BaseFragment<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built
     * ComponentManager.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Set before injecting, so a second onAttach skips the step.
     */
    public boolean injected = false;

    public Hilt_LoyaltyQuestsFragment() {
        // The binding inflater is fixed to QuestsBindingInflater.INSTANCE for every subclass.
        super(QuestsBindingInflater.INSTANCE);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater around a wrapper gives inflated views the component-aware context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        // With no base context and the flag false, this returns null rather than a wrapper around
        // null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    /**
     * Creates the wrapper once. The flag is fixed from the base context seen on that first call.
     */
    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach passes this check because no wrapper exists. Any later attach must
        // resolve to the same activity.
        c_2.h(componentManager == null || ComponentManager.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the casts only check the component and fragment types.
            LoyaltyQuestsFragmentInjector injector = (LoyaltyQuestsFragmentInjector) generatedComponent();
            LoyaltyQuestsFragment fragment = (LoyaltyQuestsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            injected = true;
            // Same one-time step as the Activity overload, minus the activity check.
            LoyaltyQuestsFragmentInjector injector = (LoyaltyQuestsFragmentInjector) generatedComponent();
            LoyaltyQuestsFragment fragment = (LoyaltyQuestsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking, so exactly one ComponentManager is created.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new ComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
