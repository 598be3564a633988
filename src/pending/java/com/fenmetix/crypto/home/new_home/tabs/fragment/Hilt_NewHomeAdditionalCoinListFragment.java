package com.fenmetix.crypto.home.new_home.tabs.fragment;

import binding.ViewBindingHolder;

import managers.ComponentManager;
import managers.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseFragment;

import io.sentry.config.a_2;

import app.newhome.AdditionalCoinsBindingInflater;
import app.newhome.AdditionalCoinListFragmentComponent;

import viewmodels.FragmentViewModelFactories;

/**
 * Base for the additional coin list fragment; it adds a binding inflater to the usual lazy
 * component, wrapper and injection handling.
 */
public abstract class Hilt_NewHomeAdditionalCoinListFragment<VB extends ViewBindingHolder> extends BaseFragment<VB> implements GeneratedComponentManager {

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_NewHomeAdditionalCoinListFragment() {
        // The base fragment gets its view binding inflater here, so subclasses need not supply
        // one.
        super(AdditionalCoinsBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Lazy, thread-safe creation: the volatile read plus the locked recheck yield a single
        // manager for the fragment's lifetime.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public FragmentContextWrapper contextWrapper;
    public boolean baseContextReady;

    @Override
    public final Context getContext() {
        // Null is returned only before any context is known, so callers see the same pre-attach
        // result as with a plain fragment.
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // All default view model creation is routed through the wrapped factory.
        return FragmentViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Injection must run only once, even though both onAttach overloads may call into this
        // block.
        if (!injected) {
            injected = true;
            AdditionalCoinListFragmentComponent injectedComponent = (AdditionalCoinListFragmentComponent) generatedComponent();
            NewHomeAdditionalCoinListFragment fragment = (NewHomeAdditionalCoinListFragment) this;
            injectedComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the fragment's wrapper, so inflated views resolve that
        // context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public final void initContextWrapper() {
        // The wrapper is created once from the first base context and is never replaced.
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            baseContextReady = a_2.m(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // A mismatched activity on a later attach means the fragment was retained; this fails
        // rather than keeping the old wrapper.
        c_2.h(contextWrapper == null || ComponentManager.getActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            AdditionalCoinListFragmentComponent injectedComponent = (AdditionalCoinListFragmentComponent) generatedComponent();
            NewHomeAdditionalCoinListFragment fragment = (NewHomeAdditionalCoinListFragment) this;
            injectedComponent.getClass();
        }
    }
}
