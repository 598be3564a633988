package com.fenmetix.crypto.loyalty.onboarding;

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
import com.fenmetix.crypto.base.BaseFullScreenDialogFragment;

import io.sentry.config.a_2;

import onboarding.LoyaltyOnboardingDialogFragmentInjector;
import onboarding.OnboardingBindingInflater;

/**
 * Base for LoyaltyOnboardingDialogFragment. It fixes the binding inflater for the dialog and adds
 * a component-aware context, a one-time injection step on attach, and the default view-model
 * factory.
 */
public abstract class Hilt_LoyaltyOnboardingDialogFragment<VB extends ViewBindingHolder> extends BaseFullScreenDialogFragment<VB> implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    /**
     * Volatile so the unlocked null check in generatedComponent sees a ComponentManager that
     * another thread has fully built.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Set before the injection step runs, so a repeated onAttach does not repeat it.
     */
    public boolean injected = false;

    public Hilt_LoyaltyOnboardingDialogFragment() {
        // Every subclass inflates with OnboardingBindingInflater.INSTANCE. Subclasses cannot
        // choose another inflater through this constructor.
        super(OnboardingBindingInflater.INSTANCE);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper, so views inflated by this dialog see the
        // component-aware context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        // When there is no base context and the flag is false, this returns null, as an unattached
        // fragment would, rather than a wrapper around null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    /**
     * Creates the wrapper only once. The flag is fixed from the base context present at that first
     * call.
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
        // The first attach passes this check because there is no wrapper yet. A later attach must
        // resolve to the same activity as the existing wrapper.
        c_2.h(componentManager == null || ComponentManager.findActivity(componentManager) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the casts only check the component and fragment types.
            LoyaltyOnboardingDialogFragmentInjector injector = (LoyaltyOnboardingDialogFragmentInjector) generatedComponent();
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
            // Mirrors the Activity overload's one-time step, without the activity check.
            LoyaltyOnboardingDialogFragmentInjector injector = (LoyaltyOnboardingDialogFragmentInjector) generatedComponent();
            LoyaltyOnboardingDialogFragment fragment = (LoyaltyOnboardingDialogFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking, so the ComponentManager is built once even with concurrent
        // callers.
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
