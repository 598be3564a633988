/*
 * Base for the wallet explorer fragment on PortfolioFragment, with no ComponentManager of its own;
 * generatedComponent is inherited. Either onAttach overload builds the FragmentContextWrapper,
 * then calls injectOnce, which casts the component to WalletExplorerFragmentInjector. The wrapper
 * replaces the host context in getContext and in the layout inflater.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import portfolio.WalletExplorerFragmentInjector;

public abstract class Hilt_WalletExplorerFragment extends PortfolioFragment {
    /**
     * Guards injectOnce so the cast happens once per instance across both attach paths.
     */
    public boolean injected = false;

    public FragmentContextWrapper componentContext;
    public boolean contextInjected;

    /**
     * Later calls do nothing once componentContext is set.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Superclass getter used here, since the overridden getContext calls this method and
            // would recurse.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Yields null before attach, when the base context is null and contextInjected is still
        // false.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper componentContext = this.componentContext;
        // Re-attaching to another activity throws; the same activity, or no wrapper yet, passes.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        // Called after the wrapper is built, so the component is looked up with context ready.
        injectOnce();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // No activity check on this overload; it only does setup and the one-time injection.
        injectOnce();
    }

    @Override
    public final void injectOnce() {
        if (!injected) {
            injected = true;
            // ClassCastException if the inherited component is not a
            // WalletExplorerFragmentInjector.
            WalletExplorerFragmentInjector injector = (WalletExplorerFragmentInjector) generatedComponent();
            WalletExplorerFragment fragment = (WalletExplorerFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper per call gives inflated views a fragment-tied context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public Hilt_WalletExplorerFragment() {
        super();
    }
}
