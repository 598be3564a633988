/*
 * Wires a home-tab fragment into dependency injection without a binding inflater of its own. A
 * lazily created component manager is read on the first attach, and a context wrapper is created
 * once and returned by getContext. Views get a cloned layout inflater that wraps a new
 * FragmentContextWrapper. The two onAttach overloads share the injected flag, so whichever runs
 * first performs the cast and the other skips it.
 */
package com.fenmetix.crypto.home.new_home.tabs.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.main.HomeTabFragment;

import app.newhome.CategoriesFragmentComponent;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_NewHomeCategoriesFragment extends HomeTabFragment implements GeneratedComponentManager {

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock because another thread may have created the manager
                // between the first check and acquiring the lock.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    public FragmentContextWrapper contextWrapper;
    public boolean baseContextReady;

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            CategoriesFragmentComponent injectedComponent = (CategoriesFragmentComponent) generatedComponent();
            NewHomeCategoriesFragment fragment = (NewHomeCategoriesFragment) this;
            // getClass on the cast component throws NullPointerException if generatedComponent
            // returned null; the cast of this throws ClassCastException unless the concrete class
            // is NewHomeCategoriesFragment.
            injectedComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is built on each call, separate from the contextWrapper field, so inflated
        // views see a FragmentContextWrapper rather than the inflater's own context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            // The flag is read once, from the same host context the wrapper was built on, and is
            // never recomputed because the wrapper is not reset.
            baseContextReady = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        if (!injected) {
            injected = true;
            CategoriesFragmentComponent injectedComponent = (CategoriesFragmentComponent) generatedComponent();
            NewHomeCategoriesFragment fragment = (NewHomeCategoriesFragment) this;
            injectedComponent.getClass();
        }
    }
}
