package com.fenmetix.crypto.home.new_home;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;


import app.portfolio.flow.NewHomeFragmentComponent;

import app.push.FragmentViewModelFactories;

/**
 * Base for the fragment that owns the component, the context wrapper and the one-time injection
 * step, all created lazily and tied to one attached activity.
 */
public abstract class Hilt_NewHomeFragment extends BaseHomeFragment implements GeneratedComponentManager {

    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the field is volatile, so a thread outside the lock never sees a
        // half-built manager, and the lock means only one is ever created.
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
        // Before attach, with no context ever seen, return null as the platform does, rather than
        // a wrapper around a null base.
        if (super.getContext() == null && !baseContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Every default view model factory passes through the wrapper, so view models made for
        // this fragment use its factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        // Both onAttach overloads may run for one attach, and the fragment may be attached again;
        // the flag keeps the injection step to once per instance.
        if (!injected) {
            injected = true;
            NewHomeFragmentComponent injectedComponent = (NewHomeFragmentComponent) generatedComponent();
            NewHomeFragment fragment = (NewHomeFragment) this;
            injectedComponent.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated from this inflater see the fragment's wrapper as their context, not the
        // bare activity.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public final void initContextWrapper() {
        // Built only once; later calls keep the first base context, which is why the check in
        // onAttach(Activity) matters.
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            baseContextReady = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // A retained fragment reattached to a new activity would keep a wrapper around the old
        // one, so a differing activity fails here.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        if (!injected) {
            injected = true;
            NewHomeFragmentComponent injectedComponent = (NewHomeFragmentComponent) generatedComponent();
            NewHomeFragment fragment = (NewHomeFragment) this;
            injectedComponent.getClass();
        }
    }
}
