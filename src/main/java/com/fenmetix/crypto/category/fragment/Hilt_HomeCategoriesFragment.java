/*
 * Abstract home-tab base for the categories fragment that lazily builds a dependency component and
 * routes the fragment's context through a wrapper. Attaching creates the wrapper once from the
 * host context and performs a single component lookup, cast to the categories injector, guarded by
 * the injected flag. getContext returns the wrapper, and onGetLayoutInflater clones the parent
 * inflater onto a new wrapper for view inflation. No binding inflater is passed to the superclass;
 * ViewModel factories come from FragmentViewModelFactories wrapping the superclass default.
 */
package com.fenmetix.crypto.category.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.main.HomeTabFragment;

import categories.HomeCategoriesFragment_GeneratedInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_HomeCategoriesFragment extends HomeTabFragment implements
        GeneratedComponentManager {

    /**
     * Volatile so its publication from the synchronized block in generatedComponent is visible to
     * threads that skip the lock.
     */
    public volatile ComponentManager componentManager;

    /**
     * Taken from ComponentManager alongside the wrapper; while false, a missing host context makes
     * getContext return null.
     */
    public boolean disableGetContextFix;
    /**
     * Built at most once; kept after detach, so onAttach(Activity) can detect a re-attach to
     * another activity.
     */
    public FragmentContextWrapper componentContext;

    public final Object componentManagerLock = new Object();
    /**
     * Becomes true on the first attach and stops either onAttach overload from repeating the
     * component lookup.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The unlocked check is the fast path; the locked recheck ensures only one manager is ever
        // assigned when threads race.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // For instance, before any attach the host context is null and the flag is false, so
        // callers get null rather than a wrapper around nothing.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment receive a fresh wrapper around the parent inflater
        // instead of the plain host context.
        return layoutInflater.cloneInContext(
                new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The wrapper is built before the component lookup, so getContext returns it for the rest
        // of attach.
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Only the component and fragment types are checked; nothing is injected.
            HomeCategoriesFragment_GeneratedInjector injector =
                    (HomeCategoriesFragment_GeneratedInjector) generatedComponent();
            HomeCategoriesFragment fragment = (HomeCategoriesFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initializeComponentContext: a null value (first attach) or a wrapper
        // whose activity matches the new one lets attach continue; anything else throws.
        final FragmentContextWrapper contextWrapper = componentContext;
        if (!(contextWrapper == null
                                || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            HomeCategoriesFragment_GeneratedInjector injector =
                    (HomeCategoriesFragment_GeneratedInjector) generatedComponent();
            HomeCategoriesFragment fragment = (HomeCategoriesFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested without an explicit factory are created through this result.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
