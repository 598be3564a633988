/*
 * Supplies a view-binding assets fragment with a dependency component, a wrapped context and
 * inflater, and a view-model factory through a shared helper. The binding inflater is fixed in the
 * constructor. On attach the context wrapper is built, then injectOnce fetches the component a
 * single time, and later calls to getContext reuse the same wrapper.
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

import app.push.FragmentViewModelFactories;
import app.portfolio.ui.PortfolioAssetsBindingInflater;
import app.portfolio.ui.PortfolioAssetsFragmentComponent;


public abstract class Hilt_PortfolioAssetsFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile ComponentManager componentManager;
    /**
     * Lock object for the one-time creation in generatedComponent; final so every thread locks the
     * same monitor.
     */
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_PortfolioAssetsFragment() {
        super((kotlin.jvm.functions.Function1) PortfolioAssetsBindingInflater.INSTANCE);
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

    @Override
    public final Context getContext() {
        // The flag is false until initContextWrapper has run, so a fragment that was never
        // attached, with its null base context, always gets null here.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext keeps the parent inflater's setup while inflated views get the new
        // wrapper, built fresh on each call from the parent inflater and this fragment.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: attaching to activity A builds the wrapper; a later attach to activity B finds
        // A through the wrapper, fails the identity check and throws.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        injectOnce();
    }

    /**
     * Injects once per object lifecycle.
     */
    private void injectOnce() {
        if (!injected) {
            // Marking first means the body runs at most once even though both attach overloads
            // call it.
            injected = true;
            PortfolioAssetsFragmentComponent portfolioAssetsFragmentComponent = (PortfolioAssetsFragmentComponent) generatedComponent();
            PortfolioAssetsFragment portfolioAssetsFragment = (PortfolioAssetsFragment) this;
        }
    }
}
