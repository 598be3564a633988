package com.fenmetix.crypto.home.new_home.search;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;

import app.search3.HomeSearchFragmentComponent;

import app.push.FragmentViewModelFactories;

/**
 * Base for the search fragment; it holds the lazily built component, the context wrapper and the
 * one-time injection flag.
 */
public abstract class Hilt_HomeSearchFragment extends BaseHomeFragment implements GeneratedComponentManager {

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The volatile field plus the second check under the lock make sure exactly one manager is
        // built, even under concurrent calls.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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
        // Returns null only when there is no base context now and none was marked ready, as with
        // an unattached fragment.
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so view models are built through the fragment's own factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // The flag stops a second injection when both attach overloads run or the fragment
        // attaches again.
        if (!injected) {
            injected = true;
            HomeSearchFragmentComponent injectedComponent = (HomeSearchFragmentComponent) generatedComponent();
            HomeSearchFragment fragment = (HomeSearchFragment) this;
            injectedComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the fragment wrapper as their context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public final void initContextWrapper() {
        // The first base context seen is kept for the life of this instance.
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            baseContextReady = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // Reattaching to a different activity is rejected, because the cached wrapper still points
        // to the first one.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        if (!injected) {
            injected = true;
            HomeSearchFragmentComponent injectedComponent = (HomeSearchFragmentComponent) generatedComponent();
            HomeSearchFragment fragment = (HomeSearchFragment) this;
            injectedComponent.getClass();
        }
    }
}
