/*
 * Base for the portfolio open-positions fragment on BaseFragment with binding type VB.
 * ComponentManager is built lazily under a lock and supplies the component object. Both attach
 * paths build the FragmentContextWrapper and, once per instance, cast the component to
 * PortfoliosOpenPositionsFragmentInjector. The Activity overload also rejects re-attachment to
 * another activity. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory return
 * wrapped or delegated values rather than the superclass's own.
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


import app.portfolio.ui.OpenPositionsBindingInflater;
import portfolio.PortfoliosOpenPositionsFragmentInjector;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_PortfoliosOpenPositionsFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Published through a volatile write so concurrent readers of generatedComponent see one fully
     * built manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards the cast block in both onAttach overloads; it is set before the cast, so a throw
     * there is not retried on later attaches.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked test is the common path, and the locked test
        // settles races on first use.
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
     * Runs its body at most once per instance, because componentContext is only ever set here and
     * never cleared.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // super.getContext() avoids recursing through the overridden getContext while the
            // wrapper is still null.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Example: called before attach, super.getContext() is null and contextInjected is false,
        // so this returns null.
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
        // Re-attach to the same activity is allowed; a different activity throws, so a wrapper
        // bound to a stale host is never reused.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Casting fails with ClassCastException if the component is not a
            // PortfoliosOpenPositionsFragmentInjector.
            PortfoliosOpenPositionsFragmentInjector injector = (PortfoliosOpenPositionsFragmentInjector) generatedComponent();
            PortfoliosOpenPositionsFragment fragment = (PortfoliosOpenPositionsFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // This overload skips the activity comparison and goes straight to wrapper setup and the
        // one-time cast.
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            PortfoliosOpenPositionsFragmentInjector injector = (PortfoliosOpenPositionsFragmentInjector) generatedComponent();
            PortfoliosOpenPositionsFragment fragment = (PortfoliosOpenPositionsFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater itself in a new FragmentContextWrapper on each call, so inflated
        // views resolve their context through this fragment.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory becomes an argument to provideViewModel rather than being
        // returned directly.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The inflater comes from a companion accessor and is cast to a raw Function1, so its binding
     * type is not checked against VB.
     */
    public Hilt_PortfoliosOpenPositionsFragment() {
        // R8's PortfoliosOpenPositionsBindingInflater is the built app.portfolio.ui.OpenPositionsBindingInflater
        super((kotlin.jvm.functions.Function1) OpenPositionsBindingInflater.Companion.getInstance());
    }
}
