/*
 * Supplies component access, context wrapping and view model setup for the portfolio discover
 * screen, a BaseFragment bound through the portfolio discover inflater. The constructor gives the
 * base class that inflater. Attaching caches a context wrapper and fetches the component once, and
 * a locked lazy initializer in generatedComponent creates the manager. getContext and
 * onGetLayoutInflater expose contexts wrapped around this fragment, and view models are created
 * through FragmentViewModelFactories.
 */
package com.fenmetix.crypto.discover.fragment;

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


import discover.details.PortfolioDiscoverBindingInflater;
import discover.PortfolioDiscoverComponent;

/**
 * Generic over the binding, which BaseFragment types, while the constructor fixes the inflater
 * that creates it.
 */
public abstract class Hilt_PortfolioDiscoverFragment<VB extends ViewBinding>
        extends BaseFragment<VB>
        implements GeneratedComponentManager<Object> {

    /**
     * Cached wrapper, set once and returned by getContext.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Recorded when the wrapper is built. If true, getContext returns the wrapper even without a
     * base context.
     */
    public boolean hasFallbackContext;

    /**
     * Volatile, which makes the unlocked read in generatedComponent see a completely built
     * manager.
     */
    public volatile ComponentManager componentManager;
    /**
     * Monitor used only while creating componentManager.
     */
    public final Object componentManagerLock = new Object();

    /**
     * Shared by both attach paths so the component is fetched once per instance.
     */
    public boolean injected = false;

    public Hilt_PortfolioDiscoverFragment() {
        // Passes the static inflater field, cast to a raw Function1, to BaseFragment.
        super((kotlin.jvm.functions.Function1) PortfolioDiscoverBindingInflater.inflater);
    }

    @Override
    public final Object generatedComponent() {
        // The second null check under the lock keeps racing threads from each creating a manager.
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
        // Before attach, with no fallback flag, the result is null instead of a wrapper around a
        // null base.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to FragmentViewModelFactories with this fragment and the base factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        // Makes the wrapper a single time, so later calls keep whichever base context was present
        // first.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            hasFallbackContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper is cached, the new activity must match the one it resolves to, or the
        // attach is rejected.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        }
        // Called after the activity check, so a first attach never compares against a wrapper it
        // just made.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            PortfolioDiscoverComponent portfolioDiscoverComponent =
                    (PortfolioDiscoverComponent) generatedComponent();
            PortfolioDiscoverFragment fragment = (PortfolioDiscoverFragment) this;
            portfolioDiscoverComponent.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This overload performs no activity comparison before building the wrapper.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            PortfolioDiscoverComponent portfolioDiscoverComponent =
                    (PortfolioDiscoverComponent) generatedComponent();
            PortfolioDiscoverFragment fragment = (PortfolioDiscoverFragment) this;
            portfolioDiscoverComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // A fresh FragmentContextWrapper per call, separate from componentContext.
        return cloneInContext.cloneInContext(new FragmentContextWrapper(cloneInContext, this));
    }
}
