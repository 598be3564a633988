/*
 * Base for the shared portfolio fragment on top of PortfolioFragment. It has no ComponentManager
 * of its own; generatedComponent is inherited. Both onAttach overloads build a
 * FragmentContextWrapper and then call injectOnce, which casts the component to
 * SharedPortfolioFragmentInjector. getContext and the layout inflater use the wrapper instead of
 * the host context.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import portfolio.SharedPortfolioFragmentInjector;

public abstract class Hilt_SharedPortfolioFragment extends PortfolioFragment {
    /**
     * Read and set only in injectOnce, so the cast runs once however many times attach runs.
     */
    public boolean injected = false;

    public FragmentContextWrapper componentContext;
    public boolean contextInjected;

    /**
     * A no-op after the first call, since componentContext is only ever set here.
     */
    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Reads the superclass context to avoid recursing into the overridden getContext.
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInjected = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null before attach, while the base context is null and the flag is false.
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
        // A different activity on re-attach throws; the same activity passes.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initializeComponentContext();
        // Runs after the wrapper exists, so the component lookup happens with the context already
        // in place.
        injectOnce();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // This path has no activity check and goes straight to setup and the one-time injection.
        injectOnce();
    }

    @Override
    public final void injectOnce() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the inherited component is not a
            // SharedPortfolioFragmentInjector.
            SharedPortfolioFragmentInjector injector = (SharedPortfolioFragmentInjector) generatedComponent();
            SharedPortfolioFragment fragment = (SharedPortfolioFragment) this;
            // null check on the component
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Creates a new wrapper per call for views inflated by this fragment.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    public Hilt_SharedPortfolioFragment() {
        super();
    }
}
