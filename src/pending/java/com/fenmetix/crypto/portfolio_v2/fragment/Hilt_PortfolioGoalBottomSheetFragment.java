/*
 * Supplies a Hilt fragment component and a component-aware context for a bottom sheet whose
 * concrete type must be PortfolioGoalBottomSheetFragment. During onAttach the context wrapper is
 * built once, and then l() lazily creates the FragmentComponentManager and its component, on which
 * k0 is called at most once per instance, guarded by injected. getContext and onGetLayoutInflater
 * hand out FragmentContextWrapper instances tied to this fragment. The default ViewModel factory
 * is passed through wq3.b along with the superclass factory.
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
import com.walletconnect.hbb;
import com.walletconnect.lnf;
import com.walletconnect.mr5;
import com.walletconnect.un5;
import com.walletconnect.wq3;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_PortfolioGoalBottomSheetFragment<VB extends lnf> extends BaseBottomSheetFragment<VB> implements mr5 {
    public ViewComponentManager.FragmentContextWrapper componentContext;
    /**
     * Set from eh5.a on the base context when the wrapper is first built; when true, getContext
     * skips its early null return.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile so that a thread skipping the lock in l() never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_PortfolioGoalBottomSheetFragment(PortfolioGoalBottomSheetFragment.Inflater inflater) {
        // The cast through raw un5 lets the Inflater reach the superclass constructor as the
        // generic inflater type; the generic check is unchecked, so a mismatch would only surface
        // when the inflater is used.
        super((un5<? super LayoutInflater, ? extends VB>) (un5) inflater);
    }

    @Override
    public final Object l() {
        // Double-checked locking: the outer test avoids locking once the manager exists, and the
        // inner test stops two racing threads from each creating a manager.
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
        // With no base context and the flag false this returns null; otherwise it returns the
        // cached wrapper, which may still hold an earlier base context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        // Built only once, so later attaches reuse the first wrapper; that is why
        // onAttach(Activity) compares activities before calling this.
        if (componentContext == null) {
            componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = eh5.a(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
        // The condition given to ap.d holds on a first attach (no wrapper yet) or when the
        // existing wrapper resolves to this same activity.
        ap.d(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        // The flag is set before the component call, so if both onAttach overloads run, k0 is
        // reached only once.
        if (!injected) {
            injected = true;
            // A component that is not an hbb throws ClassCastException here.
            hbb fragmentComponent = (hbb) l();
            // Fails fast if this is not the expected subclass
            PortfolioGoalBottomSheetFragment fragment = (PortfolioGoalBottomSheetFragment) this;
            fragmentComponent.k0();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            hbb fragmentComponent = (hbb) l();
            // Fails fast if this is not the expected subclass
            PortfolioGoalBottomSheetFragment fragment = (PortfolioGoalBottomSheetFragment) this;
            fragmentComponent.k0();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made on every call, unlike the single cached componentContext, so views
        // inflated here see this fragment's component.
        return superInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(superInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return wq3.b(this, super.getDefaultViewModelProviderFactory());
    }
}
