/*
 * Adds dependency-component access and context wrapping to a view-binding history fragment. The
 * constructor fixes the binding inflater. Attach builds a FragmentContextWrapper around the base
 * context and runs injection once. After that, getContext hands out the wrapper, view inflation
 * uses freshly wrapped contexts, and view-model factories go through a shared helper.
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
import app.portfolio.ui.Identifiable;
import app.portfolio.ui.PortfolioHistoryBindingInflater;


public abstract class Hilt_PortfolioHistoryFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Created on the first attach or first getContext call with a non-null base context, and kept
     * from then on; nothing here clears it.
     */
    public FragmentContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Default Constructor
     */
    public Hilt_PortfolioHistoryFragment() {
        // Hands the history binding inflater to BaseFragment through an unchecked Function1 cast.
        super((kotlin.jvm.functions.Function1) PortfolioHistoryBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Only the first caller builds the ComponentManager; every later call returns getComponent
        // from that same manager.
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
        // super.onGetLayoutInflater runs first so the clone starts from the inflater the base
        // class would have used.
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
        // No wrapper yet means this is the first attach and the check passes; otherwise the
        // activity found through the wrapper must be the exact instance passed in.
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
            // The component is requested here on the first attach, so it exists no later than that
            // point.
            Identifiable identifiable = (Identifiable) generatedComponent();
            PortfolioHistoryFragment portfolioHistoryFragment = (PortfolioHistoryFragment) this;
        }
    }
}
