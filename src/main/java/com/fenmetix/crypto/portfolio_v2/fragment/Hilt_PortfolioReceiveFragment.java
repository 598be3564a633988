/*
 * Lets a full-screen bottom-sheet dialog fragment obtain a dependency component, a wrapped context
 * and a helper-supplied view-model factory. It implements GeneratedComponentManager as a raw type,
 * and generatedComponent still returns Object. Attach builds the context wrapper and runs
 * injection once, so getContext and injection share one wrapper and one component manager.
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

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;

import app.push.FragmentViewModelFactories;
import app.portfolio.ui.PortfoliosReceiveBindingInflater;
import app.portfolio.ui.Selectable;

public abstract class Hilt_PortfolioReceiveFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_PortfolioReceiveFragment() {
        // Uses the receive binding's INFLATOR field, passed through an unchecked Function1 cast.
        super((kotlin.jvm.functions.Function1) PortfoliosReceiveBindingInflater.INFLATOR);
    }

    @Override
    public final Object generatedComponent() {
        // Checked twice, outside and inside the lock, so the manager is built once even when two
        // threads call at the same time.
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
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Unlike getContext, this does not reuse contextWrapper; a new wrapper is built around the
        // parent inflater each time.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            // The flag is read here and never refreshed, because this block runs only while
            // contextWrapper is still null.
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
        // The first attach always passes since contextWrapper is null; a later attach must name
        // the activity reachable from the existing wrapper.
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
            // Flag first, then lookup: if the casts throw, the flag is already set and a later
            // attach will not retry.
            injected = true;
            Selectable selectable = (Selectable) generatedComponent();
            PortfolioReceiveFragment portfolioReceiveFragment = (PortfolioReceiveFragment) this;
        }
    }
}
