/*
 * Routes the context, inflater and view-model factory of a referrals fragment based on
 * BaseHomeFragment through dependency-injection objects. The first getContext or onAttach builds
 * one FragmentContextWrapper and records whether the context fix is disabled, and both methods
 * reuse that wrapper afterwards. generatedComponent lazily creates one ComponentManager per
 * instance. onAttach fetches its component once, casting it to LoyaltyReferralsFragmentInjector
 * and this to LoyaltyReferralsFragment.
 */
package com.fenmetix.crypto.loyalty.referrals;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;


import referrals.LoyaltyReferralsFragmentInjector;

public abstract class Hilt_LoyaltyReferralsFragment extends BaseHomeFragment implements GeneratedComponentManager {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    /**
     * Read outside the lock on the fast path; volatile makes the object written under the lock
     * visible there.
     */
    public volatile ComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Context getContext() {
        // Returning null keeps a detached fragment from handing out a wrapper. With the flag set,
        // the cached wrapper is returned even then.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    public final void initComponentManager() {
        if (componentManager == null) {
            // The wrapper is built once; a later attach reuses it rather than wrapping the new
            // framework context.
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only this Activity overload compares hosts; the Context overload goes straight to
        // initialisation.
        if (!(componentManager == null || ComponentManager.findActivity(componentManager) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the casts only check the component and fragment types.
            LoyaltyReferralsFragmentInjector injector = (LoyaltyReferralsFragmentInjector) generatedComponent();
            LoyaltyReferralsFragment fragment = (LoyaltyReferralsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            // Setting the flag before the casts means a failed cast is not retried on the next
            // attach.
            injected = true;
            LoyaltyReferralsFragmentInjector injector = (LoyaltyReferralsFragmentInjector) generatedComponent();
            LoyaltyReferralsFragment fragment = (LoyaltyReferralsFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    // The second null check stops two threads that both saw null from each
                    // creating a ComponentManager.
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
