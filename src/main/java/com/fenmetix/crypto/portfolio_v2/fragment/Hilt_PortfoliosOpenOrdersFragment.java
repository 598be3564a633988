/*
 * Base for the portfolio open-orders fragment, extending BaseFragment with a view binding type VB.
 * A lazily created ComponentManager supplies the component object. Attach builds a
 * FragmentContextWrapper, checks the host activity is unchanged, and on the first attach casts the
 * component to PortfoliosOpenOrdersFragmentInjector. The wrapper then replaces the host context in
 * getContext and in the layout inflater. The constructor passes the open-orders binding inflater
 * up to BaseFragment.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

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


import app.portfolio.ui.OpenOrdersBindingInflater;
import portfolio.PortfoliosOpenOrdersFragmentInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_PortfoliosOpenOrdersFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Holds the single manager for this instance; volatile so the lock-free check in
     * generatedComponent never sees a half-built object.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Becomes true on the first attach, before the cast, so repeated or overlapping attach calls
     * skip the cast afterward.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Only the first caller to find null under the lock constructs the manager; later callers
        // return through the outer check.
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
     * Safe to call repeatedly: the null test makes every call after the first a no-op.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Uses the superclass accessor, because this class's getContext calls back into
            // initializeComponentContext.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // When the base context is null and the flag is false, callers get null instead of a
        // wrapper around nothing.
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
        // Example: first attach to activity A passes with no wrapper; re-attach to A passes;
        // attach to B throws IllegalStateException.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // ClassCastException here means the component does not implement
            // PortfoliosOpenOrdersFragmentInjector.
            PortfoliosOpenOrdersFragmentInjector injector = (PortfoliosOpenOrdersFragmentInjector) generatedComponent();
            PortfoliosOpenOrdersFragment fragment = (PortfoliosOpenOrdersFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Shares injected with the Activity overload, so calling both does not repeat the cast.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            PortfoliosOpenOrdersFragmentInjector injector = (PortfoliosOpenOrdersFragmentInjector) generatedComponent();
            PortfoliosOpenOrdersFragment fragment = (PortfoliosOpenOrdersFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper per call, separate from componentContext, so inflated views get a
        // fragment-tied context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns whatever provideViewModel makes from this fragment and the superclass's default
        // factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The inflater is cast to a raw Function1, so nothing at compile time ties its binding type to
     * VB.
     */
    public Hilt_PortfoliosOpenOrdersFragment() {
        // R8's PortfoliosOpenOrdersBindingInflater is the built app.portfolio.ui.OpenOrdersBindingInflater
        super((kotlin.jvm.functions.Function1) OpenOrdersBindingInflater.INSTANCE);
    }
}
