/*
 * Provides the injection base for a wallet-list fragment whose views come from the binding
 * inflater passed to BaseFragment. Component creation is deferred until the first attach asks for
 * it, the wrapped context lives for the whole instance, and inflated views get their own wrapper
 * through a cloned inflater. getContext depends on initContextWrapper having run at attach time.
 * The activity check in onAttach(Activity) ties the instance to the activity it first attached to.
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

import app.newhome.TopWalletsBindingInflater;
import app.newhome.TopWalletsFragmentComponent;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_NewHomeTopWalletsFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager {

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_NewHomeTopWalletsFragment() {
        super((kotlin.jvm.functions.Function1) TopWalletsBindingInflater.INSTANCE.getInflater());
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
        // Every call after the first skips the lock and goes straight to the stored manager.
        return componentManager.getComponent();
    }

    public FragmentContextWrapper contextWrapper;
    public boolean baseContextReady;

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment and the stock factory from the superclass are both passed on, so the
        // returned factory is whatever provideViewModel builds from them.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // In AndroidX, Fragment.onAttach(Context) calls onAttach(Activity) when the host has an
        // activity. That overload therefore usually injects first, and the steps after this call
        // find the wrapper already built and the flag already set.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            TopWalletsFragmentComponent injectedComponent = (TopWalletsFragmentComponent) generatedComponent();
            NewHomeTopWalletsFragment fragment = (NewHomeTopWalletsFragment) this;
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
        // Example: the fragment attaches to activity A, detaches, then attaches to activity B; the
        // wrapper still resolves to A, so this throws instead of reusing a context tied to A.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        if (!injected) {
            injected = true;
            TopWalletsFragmentComponent injectedComponent = (TopWalletsFragmentComponent) generatedComponent();
            NewHomeTopWalletsFragment fragment = (NewHomeTopWalletsFragment) this;
            injectedComponent.getClass();
        }
    }
}
