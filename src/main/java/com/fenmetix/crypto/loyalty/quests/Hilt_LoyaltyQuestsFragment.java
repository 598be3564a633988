/*
 * Connects a loyalty quests fragment to dependency-injection objects: its context, layout inflater
 * and view-model factory all pass through them, and its base class receives the quests binding
 * inflater. getContext and onAttach share one lazily built FragmentContextWrapper, and
 * generatedComponent shares one lazily built ComponentManager. The first onAttach to run marks the
 * fragment injected and casts the component to LoyaltyQuestsFragmentInjector.
 */
package com.fenmetix.crypto.loyalty.quests;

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


import quests.LoyaltyQuestsFragmentInjector;
import loyalty.quests.QuestsBindingInflater;

public abstract class Hilt_LoyaltyQuestsFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Set by whichever onAttach overload runs first, so the cast work happens once per instance.
     */
    public boolean injected = false;

    public Hilt_LoyaltyQuestsFragment() {
        // Hands the base class the QuestsBindingInflater singleton as an unchecked raw Function1.
        super((kotlin.jvm.functions.Function1) QuestsBindingInflater.INSTANCE);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        // Example: before attach, super.getContext is null and the flag is false, so callers get
        // null rather than a wrapper around a null context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws when a wrapper already exists and the activity found through it is not this one,
        // so an instance cannot move between activities.
        if (!(componentManager == null || ComponentManager.findActivity(componentManager) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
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
            LoyaltyQuestsFragmentInjector injector = (LoyaltyQuestsFragmentInjector) generatedComponent();
            LoyaltyQuestsFragment fragment = (LoyaltyQuestsFragment) this;
            // getClass throws NullPointerException if generatedComponent returned null, so a
            // missing component fails at attach time.
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new ComponentManager(this);
                }
            }
        }
        return component.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's own default factory is passed in. The returned factory is then used by
        // ViewModelProvider lookups that name no factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
