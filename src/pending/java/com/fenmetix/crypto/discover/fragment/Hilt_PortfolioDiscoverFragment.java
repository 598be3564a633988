package com.fenmetix.crypto.discover.fragment;

import binding.ViewBindingHolder;

import managers.ComponentManager;
import managers.FragmentContextWrapper;

import generated.GeneratedComponentManager;

import viewmodels.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseFragment;

import io.sentry.config.a_2;

import discover.details.PortfolioDiscoverBindingInflater;
import discover.PortfolioDiscoverComponent;

/**
 * Hilt base for the portfolio discover fragment; the constructor passes the binding inflater to
 * the generic fragment base.
 */
public abstract class Hilt_PortfolioDiscoverFragment<VB extends ViewBindingHolder>
        extends BaseFragment<VB>
        implements GeneratedComponentManager {

    public FragmentContextWrapper componentContext;
    public boolean hasFallbackContext;

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_PortfolioDiscoverFragment() {
        super(PortfolioDiscoverBindingInflater.inflater);
    }

    @Override
    public final Object generatedComponent() {
        // Lazy, once-only manager creation under the lock; the volatile field publishes the
        // finished instance to other threads.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach this is null unless a fallback context was flagged during an earlier init.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            // Fixed at the first init from the host context and kept thereafter.
            hasFallbackContext = a_2.m(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach; a later attach must reach the same activity the wrapper was
        // built for.
        c_2.h(componentContext == null || ComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        initComponentContext();
        // Both onAttach overloads share this flag, so the lookup runs once.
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
        // The cloned inflater uses this fragment's wrapper context, giving inflated views access
        // to its component.
        return cloneInContext.cloneInContext(new FragmentContextWrapper(cloneInContext, this));
    }
}
