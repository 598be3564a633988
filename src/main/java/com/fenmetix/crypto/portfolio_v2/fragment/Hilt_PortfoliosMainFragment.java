/*
 * Base for the main portfolios screen on top of BaseHomeFragment, with no view binding type of its
 * own. generatedComponent lazily creates one ComponentManager per instance and returns its
 * component. Both onAttach overloads build the context wrapper and, once per instance, cast that
 * component to PortfoliosMainFragmentInjector. getContext, onGetLayoutInflater and the default
 * ViewModel factory all go through the wrapper or factory helpers instead of the superclass
 * values.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;

import portfolio.PortfoliosMainFragmentInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_PortfoliosMainFragment extends BaseHomeFragment implements GeneratedComponentManager<Object> {
    /**
     * Read without the lock on the fast path; volatile makes that read see a completely
     * constructed manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Shared by both onAttach overloads; whichever runs first performs the cast and the other
     * skips it.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // First test avoids locking on every call; the second, inside the lock, stops a second
        // manager being built by a racing thread.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    public FragmentContextWrapper componentContext;
    public boolean contextInjected;

    /**
     * Builds the wrapper once; contextInjected keeps the isFragmentGetContextFixDisabled answer
     * taken at that moment.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returning null here keeps pre-attach callers from receiving a wrapper around a null base
        // context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper componentContext = this.componentContext;
        // A retained instance re-attached to a new activity fails here instead of reusing a
        // wrapper bound to the old activity.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Fails with ClassCastException if the component is not a
            // PortfoliosMainFragmentInjector; injected is already true by then.
            PortfoliosMainFragmentInjector injector = (PortfoliosMainFragmentInjector) generatedComponent();
            PortfoliosMainFragment fragment = (PortfoliosMainFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // No activity-consistency check on this route, only wrapper setup and the one-time cast.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            PortfoliosMainFragmentInjector injector = (PortfoliosMainFragmentInjector) generatedComponent();
            PortfoliosMainFragment fragment = (PortfoliosMainFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone keeps the inflater's setup but swaps its context for a fragment-scoped
        // wrapper, new on every call.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in, so provideViewModel can fall back to it.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_PortfoliosMainFragment() {
        super();
    }

}
