/*
 * Wires a home-screen fragment based on BaseHomeFragment into a lazily created dependency
 * component, with attach-time context wrapping and one-time injection. Here getContext,
 * onGetLayoutInflater, both onAttach overloads and injectOnce are not final. A subclass override
 * that skips the super call therefore also skips the wrapper setup or the injection.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;

import app.push.FragmentViewModelFactories;
import app.portfolio.ui.PortfolioFragmentComponent;

public abstract class Hilt_PortfolioFragment extends BaseHomeFragment implements GeneratedComponentManager<Object> {
    /**
     * Stays null until generatedComponent is first called, normally from injectOnce during attach.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_PortfolioFragment() {
        super();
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
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            // Captured once along with the wrapper; later changes to the base context do not
            // update it.
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
    public void injectOnce() {
        if (!injected) {
            injected = true;
            PortfolioFragmentComponent portfolioFragmentComponent = (PortfolioFragmentComponent) generatedComponent();
            PortfolioFragment portfolioFragment = (PortfolioFragment) this;
        }
    }
}
