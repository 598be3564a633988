/*
 * Ties the add-portfolio fragment to a lazily created dependency component and gives it a wrapped
 * context. On the first attach it builds the context wrapper and then resolves the component once
 * per instance. Both getContext and the layout inflater hand out the wrapper instead of the raw
 * host context. The component holder is created under a lock.
 */
package com.fenmetix.crypto.portfolio.connection.add_portfolio;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;

import portfolio.connection.addportfolio.AddPortfolioEntryPoint;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_AddPortfolioFragment extends BaseHomeFragment implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public volatile ComponentManager generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Only the first call creates the wrapper and reads the flag, so both stay fixed for this
     * instance.
     */
    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach the superclass context is null, so this returns null rather than a
        // wrapper, unless the flag read at init says to go on.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            AddPortfolioEntryPoint entryPoint = (AddPortfolioEntryPoint) generatedComponent();
            AddPortfolioFragment fragment = (AddPortfolioFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = componentManager;
        // A repeated attach is allowed only when the existing wrapper resolves to this same
        // activity. Any other activity means the instance was kept across hosts.
        if (!(wrapper == null || ComponentManager.findActivity(wrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            AddPortfolioEntryPoint entryPoint = (AddPortfolioEntryPoint) generatedComponent();
            AddPortfolioFragment fragment = (AddPortfolioFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflation wraps the inflater anew, so views inflate through this fragment's wrapped
        // context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets reads after creation skip the lock, and
        // the second check stops two threads from each creating a holder.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new ComponentManager(this);
                }
            }
        }
        return generatedComponent.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
