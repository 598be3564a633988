/*
 * Gives a view-binding bottom-sheet fragment a lazily created dependency component, a cached
 * context wrapper, wrapped layout inflation and a helper-supplied view-model factory. Attachment
 * is the entry point: it builds the wrapper from the base context and then runs the one-time
 * injection that first requests the component.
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

import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import app.push.FragmentViewModelFactories;
import app.portfolio.ui.Filterable;
import app.portfolio.ui.NetworkSelectionBindingInflater;

public abstract class Hilt_PortfolioNetworkSelectionFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked null check in generatedComponent sees a manager only after its
     * constructor has finished.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_PortfolioNetworkSelectionFragment() {
        // The network-selection binding inflater goes to the bottom-sheet base through an
        // unchecked Function1 cast.
        super((kotlin.jvm.functions.Function1) NetworkSelectionBindingInflater.INSTANCE);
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
        // Example: a fragment never attached has a null base context and a false flag, so it gets
        // null; after attach it gets contextWrapper.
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
        // The base class default factory is not returned directly; it is passed with this fragment
        // to FragmentViewModelFactories.provideViewModel and that call's result is returned.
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
        // Throws IllegalStateException when the same instance is attached to a different activity
        // than the one its wrapper was built for.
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
        // Once true this stays true, so neither attach overload repeats the component lookup.
        if (!injected) {
            injected = true;
            Filterable filterable = (Filterable) generatedComponent();
            PortfolioNetworkSelectionFragment portfolioNetworkSelectionFragment = (PortfolioNetworkSelectionFragment) this;
        }
    }
}
