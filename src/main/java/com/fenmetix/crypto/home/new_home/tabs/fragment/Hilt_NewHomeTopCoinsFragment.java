package com.fenmetix.crypto.home.new_home.tabs.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;


import app.newhome.TopCoinsFragmentComponent;
import com.fenmetix.crypto.home.new_home.coins.NewHomeTopCoinsFragment;

import app.push.FragmentViewModelFactories;

/**
 * Base for the top coins fragment; it handles lazy component creation, wrapping of the context and
 * single injection.
 */
public abstract class Hilt_NewHomeTopCoinsFragment extends BaseHomeFragment implements GeneratedComponentManager {

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The volatile field with a locked recheck guarantees a single manager even when first
        // accessed from two threads.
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
        // With no base context and none marked ready, this reports null, as before attach.
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited default factory is wrapped so view models are built through the fragment's
        // own factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Guarding with this flag makes injection run once per instance, whichever onAttach
        // overload arrives first.
        if (!injected) {
            injected = true;
            TopCoinsFragmentComponent injectedComponent = (TopCoinsFragmentComponent) generatedComponent();
            NewHomeTopCoinsFragment fragment = (NewHomeTopCoinsFragment) this;
            injectedComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflation clones the inflater with a fresh wrapper, so views see the fragment's
        // context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public final void initContextWrapper() {
        // Created once; the first base context is kept even if the fragment is attached again
        // later.
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            baseContextReady = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // Attaching to a different activity fails here, because the existing wrapper still points
        // to the earlier one.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        if (!injected) {
            injected = true;
            TopCoinsFragmentComponent injectedComponent = (TopCoinsFragmentComponent) generatedComponent();
            NewHomeTopCoinsFragment fragment = (NewHomeTopCoinsFragment) this;
            injectedComponent.getClass();
        }
    }
}
