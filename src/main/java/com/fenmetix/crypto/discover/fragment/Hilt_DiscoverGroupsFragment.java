/*
 * Wires the discover groups fragment, a BaseHomeFragment, to its component, a wrapped context and
 * a view model factory. A thread-safe lazy manager sits behind generatedComponent, and both
 * onAttach overloads build the wrapper before making a single component fetch. getContext returns
 * the cached wrapper or null, and onGetLayoutInflater gives inflaters their own wrapper around
 * this fragment.
 */
package com.fenmetix.crypto.discover.fragment;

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


import discover.DiscoverGroupsComponent;

/**
 * Its concrete subclass must be DiscoverGroupsFragment, because onAttach casts this to that type.
 */
public abstract class Hilt_DiscoverGroupsFragment extends BaseHomeFragment
        implements GeneratedComponentManager<Object> {

    /**
     * Created the first time initComponentContext runs and kept afterwards.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Decides whether getContext may return the wrapper after the base context is gone.
     */
    public boolean hasFallbackContext;

    /**
     * Volatile, so threads reading without the lock see a completely built manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * Flips to true before the component fetch, so the fetch happens at most once per instance.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Only the first caller, or racing first callers, take the lock; a single manager results.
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
        // A null base context gives a null result unless the fallback flag was set earlier.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base factory is handed to FragmentViewModelFactories, which returns the factory used
        // here.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        // Builds the wrapper from the current base context and records the fallback flag at the
        // same moment.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            hasFallbackContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to another activity while a wrapper is cached is rejected.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        }
        // Runs after the check so that the first attach isn't tested against its own new wrapper.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            DiscoverGroupsComponent component = (DiscoverGroupsComponent) generatedComponent();
            DiscoverGroupsFragment fragment = (DiscoverGroupsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // No activity check on this overload; the wrapper is built straight away.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            DiscoverGroupsComponent component = (DiscoverGroupsComponent) generatedComponent();
            DiscoverGroupsFragment fragment = (DiscoverGroupsFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // Each inflater gets a new wrapper tied to this fragment.
        return cloneInContext.cloneInContext(new FragmentContextWrapper(cloneInContext, this));
    }

}
