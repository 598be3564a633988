package com.fenmetix.crypto.portfolio_v2.fragment;

import binding.ViewBindingHolder;

import injection.ComponentManager;
import injection.FragmentContextWrapper;

import generated.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseFragment;

import io.sentry.config.a_2;

import portfolio.PortfoliosOpenOrdersBindingInflater;
import portfolio.PortfoliosOpenOrdersFragmentInjector;

import viewmodel.FragmentViewModelFactories;

/**
 * Base for the open orders list, whose view binding comes from
 * PortfoliosOpenOrdersBindingInflater.INSTANCE.
 */
public abstract class Hilt_PortfoliosOpenOrdersFragment<VB extends ViewBindingHolder> extends BaseFragment<VB> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Lazy, thread-safe creation. Without the inner check, racing threads could each make
        // their own manager and see different components.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public FragmentContextWrapper componentContext;
    public boolean contextInjected;

    /**
     * The wrapper is created once from the base context. Later calls keep the first wrapper even
     * if super.getContext() changes.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Callers get null before attach, never the bare base context. After that they always get
        // the same wrapper instance.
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
        // This guards against the same instance being attached to a second, different activity
        // while it still holds the first wrapper.
        c_2.h(componentContext == null || ComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Setting injected first makes this idempotent across the Activity and Context overloads
        // of onAttach.
        if (!injected) {
            injected = true;
            PortfoliosOpenOrdersFragmentInjector injector = (PortfoliosOpenOrdersFragmentInjector) generatedComponent();
            PortfoliosOpenOrdersFragment fragment = (PortfoliosOpenOrdersFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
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
        // The inflater is cloned rather than changed in place, so the inflater from super stays
        // untouched.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This delegates to FragmentViewModelFactories while keeping super's default factory as
        // the fallback.
        return FragmentViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public Hilt_PortfoliosOpenOrdersFragment() {
        super(PortfoliosOpenOrdersBindingInflater.INSTANCE);
    }
}
