/*
 * Routes a loyalty rewards fragment's context, inflater and view-model factory through
 * dependency-injection objects, and passes its base class the rewards binding inflater. A lazily
 * built FragmentContextWrapper stands in for the framework context. A lazily built
 * ComponentManager supplies the component that onAttach reads once. The attach casts require the
 * concrete subclass to be LoyaltyRewardsFragment and the component to be a
 * LoyaltyRewardsFragmentInjector.
 */
package com.fenmetix.crypto.loyalty.rewards;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;


import rewards.LoyaltyRewardsFragmentInjector;
import app.loyalty.rewards.RewardsBindingInflater;

public abstract class Hilt_LoyaltyRewardsFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_LoyaltyRewardsFragment() {
        // RewardsBindingInflater.INSTANCE goes to the base class as a raw Function1, so its types
        // are not checked here.
        super((kotlin.jvm.functions.Function1) RewardsBindingInflater.INSTANCE);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        // Repeated calls return the same wrapper object, since initComponentManager builds it only
        // while the field is null.
        return componentManager;
    }

    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            // super.getContext is used because this class's getContext would call back into this
            // method while the field is still null and recurse.
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: after attaching to activity A, the activity found through the wrapper is A. A
        // later onAttach with activity B fails the equality check and throws.
        if (!(componentManager == null || ComponentManager.findActivity(componentManager) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the casts only check the component and fragment types.
            LoyaltyRewardsFragmentInjector injector = (LoyaltyRewardsFragmentInjector) generatedComponent();
            LoyaltyRewardsFragment fragment = (LoyaltyRewardsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            injected = true;
            LoyaltyRewardsFragmentInjector injector = (LoyaltyRewardsFragmentInjector) generatedComponent();
            LoyaltyRewardsFragment fragment = (LoyaltyRewardsFragment) this;
            // A null component would make getClass throw NullPointerException, so the failure
            // appears at attach time.
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    // Second check under the lock; without it, two racing threads could each
                    // create a manager.
                    component = new ComponentManager(this);
                }
            }
        }
        return component.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
