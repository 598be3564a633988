/*
 * Abstract base for the category coin-list fragment that pairs the fragment with a lazily built
 * dependency component and a wrapped context. On first attach, it wraps the host context once and
 * obtains the component a single time, behind the injected flag, as the coin-list injector type.
 * getContext returns the wrapper, and onGetLayoutInflater clones the parent inflater onto a new
 * wrapper for inflated views. The component comes from the manager's generatedComponent, and
 * ViewModel factories pass through FragmentViewModelFactories with the superclass default.
 */
package com.fenmetix.crypto.category.fragment;

import binding.ViewBindingHolder;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import generated.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.base.BaseFragment;

import categories.CategoriesCoinListFragment_GeneratedInjector;
import app.home.view.CoinListBindingInflater;

import io.sentry.config.a_2;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_CategoriesCoinListFragment<VB extends ViewBindingHolder> extends BaseFragment<VB> implements
        GeneratedComponentManager {
    /**
     * Created under componentManagerLock on first use; volatile so the unlocked read in
     * generatedComponent sees a complete object.
     */
    public volatile ComponentManager componentManager;

    /**
     * Set once when the wrapper is built; while false, getContext answers null whenever the host
     * context is null.
     */
    public boolean disableGetContextFix;

    /**
     * Shared guard for both onAttach overloads so the component is fetched only once.
     */
    public boolean injected = false;

    public final Object componentManagerLock = new Object();

    /**
     * Wrapper around the first host context; never replaced, so it is what later attaches are
     * compared with.
     */
    public FragmentContextWrapper componentContext;

    public Hilt_CategoriesCoinListFragment() {
        // The base constructor receives the coin-list inflater singleton, which fixes the binding
        // type created for this fragment.
        super(CoinListBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // The outer test avoids locking after creation; the inner test keeps a single manager if
        // two threads arrive together.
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
        // Before the first attach the flag is false and the host context null, so this returns
        // null; after the flag is set true, the cached wrapper is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the parent inflater anew, so inflated views get this fragment's wrapped
        // context.
        return layoutInflater.cloneInContext(
                new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Only the component and fragment types are checked; nothing is injected.
            CategoriesCoinListFragment_GeneratedInjector injector =
                    (CategoriesCoinListFragment_GeneratedInjector) generatedComponent();
            CategoriesCoinListFragment fragment = (CategoriesCoinListFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initializeComponentContext; the condition holds on a first attach (null)
        // or when the earlier wrapper's activity is the new activity.
        final FragmentContextWrapper contextWrapper = componentContext;
        c_2.h(contextWrapper == null
                                || ComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            CategoriesCoinListFragment_GeneratedInjector injector =
                    (CategoriesCoinListFragment_GeneratedInjector) generatedComponent();
            CategoriesCoinListFragment fragment = (CategoriesCoinListFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This factory builds any ViewModel requested without an explicit factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
