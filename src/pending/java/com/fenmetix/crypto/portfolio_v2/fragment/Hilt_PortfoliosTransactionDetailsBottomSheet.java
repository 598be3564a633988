/*
 * Gives the PortfoliosTransactionDetailsBottomSheet bottom sheet a lazily built Hilt fragment
 * component and a context wrapped around this fragment. Each onAttach overload first builds the
 * cached wrapper, then, only while injected is false, fetches the component through l(), casts it
 * to tnb and calls b0 once. getContext returns the cached wrapper, onGetLayoutInflater clones the
 * inflater into a fresh wrapper, and getDefaultViewModelProviderFactory hands the superclass
 * factory to wq3.b.
 */
package com.fenmetix.crypto.portfolio_v2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;
import com.walletconnect.ap;
import com.walletconnect.eh5;
import com.walletconnect.lnf;
import com.walletconnect.mr5;
import com.walletconnect.tnb;
import com.walletconnect.un5;
import com.walletconnect.wq3;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_PortfoliosTransactionDetailsBottomSheet<VB extends lnf> extends BaseBottomSheetFragment<VB> implements mr5 {
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    /**
     * Read without the lock on the fast path of l(), so volatile is needed for safe publication.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_PortfoliosTransactionDetailsBottomSheet(PortfoliosTransactionDetailsBottomSheet.Inflater inflater) {
        // Casting through raw un5 drops the generic check so the Inflater fits the superclass
        // constructor parameter.
        super((un5<? super LayoutInflater, ? extends VB>) (un5) inflater);
    }

    @Override
    public final Object l() {
        // The first check skips synchronization once the manager exists; the second, under the
        // lock, prevents a duplicate manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null only while there is no base context and eh5.a reported false; otherwise the
        // wrapper is created if needed and returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Wraps the current base context once; disableGetContextFix is computed from that same
            // context on the next line.
            componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = eh5.a(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
        // On reattach, the condition passed to ap.d is true only if the cached wrapper's activity
        // is the one now being attached.
        ap.d(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        // The injected flag makes the b0 call a one-time step, even when both attach overloads
        // run.
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component is not a tnb.
            tnb fragmentComponent = (tnb) l();
            // Fails fast if this is not the expected subclass
            PortfoliosTransactionDetailsBottomSheet sheet = (PortfoliosTransactionDetailsBottomSheet) this;
            fragmentComponent.b0();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            tnb fragmentComponent = (tnb) l();
            // Fails fast if this is not the expected subclass
            PortfoliosTransactionDetailsBottomSheet sheet = (PortfoliosTransactionDetailsBottomSheet) this;
            fragmentComponent.b0();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call creates a fresh wrapper around the superclass inflater, so inflated views
        // resolve to this sheet's component.
        return superInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(superInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return wq3.b(this, super.getDefaultViewModelProviderFactory());
    }
}
