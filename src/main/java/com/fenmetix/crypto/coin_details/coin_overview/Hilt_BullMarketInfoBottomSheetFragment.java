/*
 * Extends the bottom-sheet base with a component held by a lazily created ComponentManager, a
 * context wrapper and a ViewModel factory passed through FragmentViewModelFactories. Attaching
 * builds the wrapper once and then fetches the component a single time. The wrapper is returned
 * from getContext and is also used to clone the layout inflater.
 */
package com.fenmetix.crypto.coin_details.coin_overview;

import app.callbacks2.BullMarketInfoBindingInflater;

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

public abstract class Hilt_BullMarketInfoBottomSheetFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    /**
     * Set to true before the component is fetched and never reset in this class, so a second
     * attach of the same instance skips the fetch.
     */
    public boolean injected;

    public Hilt_BullMarketInfoBottomSheetFragment() {
        super((kotlin.jvm.functions.Function1) BullMarketInfoBindingInflater.INSTANCE);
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
            Object component = this.generatedComponent();
            BullMarketInfoBottomSheetFragment fragment = (BullMarketInfoBottomSheetFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Each call builds a new FragmentContextWrapper around the inflater and clones the
        // inflater with it, so views inflated through the result get the wrapper as their context.
        LayoutInflater inflaterWithoutContext = super.onGetLayoutInflater(bundle);
        return inflaterWithoutContext.cloneInContext(new FragmentContextWrapper(inflaterWithoutContext, this));
    }

    public final void initializeComponentContext() {
        // Runs its body at most once per instance, because componentContext stays non-null
        // afterwards; the flag therefore keeps the value read from the base context on that first
        // call.
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper ctx = this.componentContext;
        // On the first attach no wrapper exists and the test passes. On a later attach, the
        // activity found from the stored wrapper must be the same object as the new activity,
        // otherwise an exception is thrown.
        if (!(ctx == null || ComponentManager.findActivity(ctx) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            Object component = this.generatedComponent();
            BullMarketInfoBottomSheetFragment fragment = (BullMarketInfoBottomSheetFragment) this;
        }
    }
}
