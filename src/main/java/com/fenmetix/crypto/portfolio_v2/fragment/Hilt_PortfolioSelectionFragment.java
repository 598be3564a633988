/*
 * Equips a view-binding selection fragment with a lazily built dependency component, a
 * per-instance context wrapper and a view-model factory through a shared helper. Its binding
 * inflater comes from a companion getter in the constructor. The rest of setup happens on attach,
 * where the wrapper is made before injectOnce fetches the component a single time.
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
import app.portfolio.ui.Draggable;
import app.portfolio.ui.FragmentPortfoliosSelectionInflater;


public abstract class Hilt_PortfolioSelectionFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    /**
     * Flipped by the first injectOnce and left true, so injection runs once per object even across
     * detach and reattach.
     */
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_PortfolioSelectionFragment() {
        // Obtains the inflater from the companion's getINFLATER and passes it to BaseFragment
        // through an unchecked Function1 cast.
        super((kotlin.jvm.functions.Function1) FragmentPortfoliosSelectionInflater.Companion.getINFLATER());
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
        // Two outcomes: null when there is no base context and the flag is false, else the
        // wrapper, created on demand if still missing.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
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
            // Must follow super.onAttach, because both this line and the one above read
            // super.getContext().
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
        // Attaching the same instance to a new activity fails here, since the wrapper still points
        // at the old one.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContextWrapper();
        injectOnce();
    }

    /**
     * Injects once per object lifecycle.
     */
    private void injectOnce() {
        if (!injected) {
            injected = true;
            // The casts throw ClassCastException when the component is not a Draggable or this
            // object is not a PortfolioSelectionFragment.
            Draggable draggable = (Draggable) generatedComponent();
            PortfolioSelectionFragment portfolioSelectionFragment = (PortfolioSelectionFragment) this;
        }
    }
}
