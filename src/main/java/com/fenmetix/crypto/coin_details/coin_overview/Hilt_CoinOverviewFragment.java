/*
 * Supplies a plain fragment base, on top of BaseKtFragment, that builds its component lazily
 * through a ComponentManager and wraps its context in a FragmentContextWrapper. Both onAttach
 * overloads create the wrapper and fetch the component once. getContext, the layout inflater and
 * the default ViewModel factory are all overridden.
 */
package com.fenmetix.crypto.coin_details.coin_overview;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseKtFragment;

import app.push.FragmentViewModelFactories;


public abstract class Hilt_CoinOverviewFragment extends BaseKtFragment implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    /**
     * BaseKtFragment gets no binding inflater here. The lock has to exist before
     * generatedComponent can run, so it is created in the constructor and kept final.
     */
    public Hilt_CoinOverviewFragment() {
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        // All calls use the same manager once it exists, so they return whatever its getComponent
        // yields.
        return this.componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base factory is passed in, and whatever provideViewModel returns becomes this
        // fragment's default factory.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            // Injection has no members to set; only the component and fragment types are checked.
            Object component = this.generatedComponent();
            CoinOverviewFragment fragment = (CoinOverviewFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflaterNoCtx = super.onGetLayoutInflater(bundle);
        return inflaterNoCtx.cloneInContext(new FragmentContextWrapper(inflaterNoCtx, this));
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored wrapper is read before initializeComponentContext runs, so it reflects an
        // earlier attach. For example, a fragment first attached to activity A and then to
        // activity B throws here.
        final FragmentContextWrapper ctx = this.componentContext;
        if (!(ctx == null || ComponentManager.findActivity(ctx) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            Object component = this.generatedComponent();
            CoinOverviewFragment fragment = (CoinOverviewFragment) this;
        }
    }
}
