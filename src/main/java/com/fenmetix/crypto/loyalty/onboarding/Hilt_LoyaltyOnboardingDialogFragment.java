/*
 * Routes a full-screen dialog fragment's context, inflater and view-model factory through
 * dependency-injection objects, and gives its base class a view-binding inflater. A single
 * FragmentContextWrapper, built on the first getContext or onAttach, serves as the fragment's
 * context afterwards. generatedComponent builds one ComponentManager per instance under
 * double-checked locking. The attach hooks read its component once and cast it to
 * LoyaltyOnboardingDialogFragmentInjector.
 */
package com.fenmetix.crypto.loyalty.onboarding;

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

import com.fenmetix.crypto.base.BaseFullScreenDialogFragment;


import onboarding.LoyaltyOnboardingDialogFragmentInjector;
import app.loyalty.onboarding.LoyaltyOnboardingBindingInflater;

public abstract class Hilt_LoyaltyOnboardingDialogFragment<VB extends ViewBinding> extends BaseFullScreenDialogFragment<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    /**
     * Computed only when the wrapper is first built; until then it is false.
     */
    public boolean disableGetContextFix;
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_LoyaltyOnboardingDialogFragment() {
        // The singleton inflater object is passed as a raw Function1, so its argument and result
        // types are not checked at compile time.
        super((kotlin.jvm.functions.Function1) LoyaltyOnboardingBindingInflater.INSTANCE);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext leaves the original inflater untouched; only views inflated through the
        // returned copy see the wrapper as their context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            // Uses super.getContext because this class's getContext calls back into this method
            // while the field is still null, which would recurse.
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Compares the activity found through the existing wrapper with the new one. Only a
        // mismatch throws, and the very first attach always passes.
        if (!(componentManager == null || ComponentManager.findActivity(componentManager) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the casts only check the component and fragment types.
            LoyaltyOnboardingDialogFragmentInjector injector = (LoyaltyOnboardingDialogFragmentInjector) generatedComponent();
            // Throws ClassCastException unless the concrete subclass is
            // LoyaltyOnboardingDialogFragment.
            LoyaltyOnboardingDialogFragment fragment = (LoyaltyOnboardingDialogFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            injected = true;
            LoyaltyOnboardingDialogFragmentInjector injector = (LoyaltyOnboardingDialogFragmentInjector) generatedComponent();
            LoyaltyOnboardingDialogFragment fragment = (LoyaltyOnboardingDialogFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Unlocked fast path: once the volatile field is set, later calls skip the lock.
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
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
