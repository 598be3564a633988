/*
 * Supports the fragment that lists discover items by type: it creates its component, wraps its
 * context and routes view model creation. The manager is made lazily and thread-safely in
 * generatedComponent. The onAttach overloads build the cached wrapper and fetch the component
 * once, and getContext and onGetLayoutInflater expose contexts wrapped around this fragment. It
 * inherits from BaseHomeFragment.
 */
package com.fenmetix.crypto.discover.activity;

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


import discoveritems.DiscoverItemsByTypeComponent;

/**
 * Concrete subclasses must be DiscoverItemsByTypeFragment, since onAttach casts this to that type.
 */
public abstract class Hilt_DiscoverItemsByTypeFragment extends BaseHomeFragment
        implements GeneratedComponentManager<Object> {

    /**
     * Lazily created context wrapper, shared by getContext and the attach checks.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Stays false until initComponentContext runs and then mirrors the result of
     * isFragmentGetContextFixDisabled.
     */
    public boolean hasFallbackContext;

    /**
     * Read without the lock on the fast path, so it must be volatile.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * Set before the lookup, so a failing cast still leaves it true and a second attach won't
     * retry.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Creates at most one manager per fragment, even when several threads call this at once.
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
        // This null check only takes effect when the fallback flag is false.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes view model creation through FragmentViewModelFactories, with the base factory
        // passed in.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        // The wrapper is created once; hasFallbackContext is computed from the same base context.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            hasFallbackContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if a second attach brings a different activity than the one the cached wrapper
        // was built for.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        }
        // Builds the wrapper only after the activity check has passed.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            DiscoverItemsByTypeComponent component = (DiscoverItemsByTypeComponent) generatedComponent();
            DiscoverItemsByTypeFragment fragment = (DiscoverItemsByTypeFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Makes sure a wrapper exists before the component is requested.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            DiscoverItemsByTypeComponent component = (DiscoverItemsByTypeComponent) generatedComponent();
            DiscoverItemsByTypeFragment fragment = (DiscoverItemsByTypeFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapper tied to this fragment.
        return cloneInContext.cloneInContext(new FragmentContextWrapper(cloneInContext, this));
    }

}
