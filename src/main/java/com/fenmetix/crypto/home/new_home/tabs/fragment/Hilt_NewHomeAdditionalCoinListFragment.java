/*
 * Supplies the dependency-injection plumbing for a coin-list fragment whose views come from a
 * view-binding inflater handed to BaseFragment. The component manager is built lazily under a lock
 * and read from the attach callbacks. The context wrapper is built on first attach and returned by
 * getContext, and views are inflated through a cloned inflater that carries a fresh wrapper. The
 * injected flag limits the component cast to the first attach of the instance.
 */
package com.fenmetix.crypto.home.new_home.tabs.fragment;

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

import app.newhome.AdditionalCoinsBindingInflater;
import app.newhome.AdditionalCoinListFragmentComponent;
import com.fenmetix.crypto.home.new_home.coins.NewHomeAdditionalCoinListFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_NewHomeAdditionalCoinListFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager {

    /**
     * Volatile so that a thread passing the unlocked null check in generatedComponent sees a fully
     * built manager; it is written only inside the lock on componentManagerLock.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_NewHomeAdditionalCoinListFragment() {
        // The Kotlin binding inflater is passed as a raw Function1, so its argument and result
        // types are not checked here.
        super((kotlin.jvm.functions.Function1) AdditionalCoinsBindingInflater.INSTANCE.getInflater());
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    public FragmentContextWrapper contextWrapper;
    public boolean baseContextReady;

    @Override
    public final Context getContext() {
        // Before the first attach both conditions hold (no host context, flag still false), so
        // null is returned. baseContextReady is set only together with the wrapper, so when it is
        // true initContextWrapper below does nothing and the existing wrapper is returned, even
        // after detach.
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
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
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            baseContextReady = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // Throws once the wrapper exists and its activity differs from the new one, because the
        // wrapper is never rebuilt for a new host.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        if (!injected) {
            injected = true;
            AdditionalCoinListFragmentComponent injectedComponent = (AdditionalCoinListFragmentComponent) generatedComponent();
            NewHomeAdditionalCoinListFragment fragment = (NewHomeAdditionalCoinListFragment) this;
            injectedComponent.getClass();
        }
    }
}
