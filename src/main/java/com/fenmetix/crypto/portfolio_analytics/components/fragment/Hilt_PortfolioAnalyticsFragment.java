/*
 * Gives a view-binding fragment a lazily built dependency component, a wrapped context and layout
 * inflater, and a view-model factory routed through a shared helper. Either onAttach overload
 * builds the context wrapper from the base context and then calls injectOnce, which pulls the
 * component from generatedComponent. The manager, the wrapper and the injected flag then stay with
 * the object for its whole life.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;

import app.push.FragmentViewModelFactories;
import app.viewmodel.FragmentPortfolioAnalyticsBindingInflater;
import app.viewmodel.NodeMarker;

public abstract class Hilt_PortfolioAnalyticsFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_PortfolioAnalyticsFragment() {
        // Passes the shared binding inflater singleton to BaseFragment through an unchecked
        // Function1 cast.
        super((kotlin.jvm.functions.Function1) FragmentPortfolioAnalyticsBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets callers skip the lock once the manager
        // exists, and the second null test stops two threads that both saw null from building two
        // managers.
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
        // Before the first attach the base context is null and the flag is still false, so null
        // comes back; if the flag was read as true, the cached wrapper is returned even after the
        // base context goes null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        injectOnce();
    }

    /**
     * Injects once per object lifecycle.
     */
    private void injectOnce() {
        if (!injected) {
            // Set before the component is fetched so a repeat attach skips the block; the casts
            // throw ClassCastException if the component or this object has another type.
            injected = true;
            NodeMarker nodeMarker = (NodeMarker) generatedComponent();
            PortfolioAnalyticsFragment portfolioAnalyticsFragment = (PortfolioAnalyticsFragment) this;
        }
    }
}
