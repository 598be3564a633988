/*
 * Gives a BaseKtFragment subclass a lazily created ComponentManager, a wrapped context and a
 * ViewModel factory routed through FragmentViewModelFactories. Attaching creates the
 * FragmentContextWrapper once and then fetches the component and casts it to
 * CoinHoldingsFragmentComponent, at most once per instance. A second attach to a different
 * activity throws.
 */
package com.fenmetix.crypto.coin_details.holdings;

import app.coindetails.holdings.CoinHoldingsFragmentComponent;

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


public abstract class Hilt_CoinHoldingsFragment extends BaseKtFragment implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    /**
     * Marks that the component fetch has run; it is set before the fetch and never cleared here,
     * so both onAttach overloads skip the block afterwards.
     */
    public boolean injected;

    public Hilt_CoinHoldingsFragment() {
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The manager is created under componentManagerLock only if still null after locking, so
        // concurrent first calls share one instance.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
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
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            // Injection has no members to set; only the component and fragment types are checked.
            Object holder = this.generatedComponent();
            // At first attach, a component of any other type makes this cast throw
            // ClassCastException, and so does a subclass other than CoinHoldingsFragment on the
            // next line.
            CoinHoldingsFragmentComponent component = (CoinHoldingsFragmentComponent) holder;
            CoinHoldingsFragment fragment = (CoinHoldingsFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater noCtxInflater = super.onGetLayoutInflater(bundle);
        return noCtxInflater.cloneInContext(new FragmentContextWrapper(noCtxInflater, this));
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            // Read once, from the same base context the wrapper was built from. While it is false,
            // getContext returns null whenever the base context is null.
            this.disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper ctx = this.componentContext;
        // Only a re-attach can fail, because componentContext is still null on the first call.
        if (!(ctx == null || ComponentManager.findActivity(ctx) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            Object holder = this.generatedComponent();
            CoinHoldingsFragmentComponent component = (CoinHoldingsFragmentComponent) holder;
            CoinHoldingsFragment fragment = (CoinHoldingsFragment) this;
        }
    }
}
