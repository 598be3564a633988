/*
 * Gives UserGoalFragment, a full-screen BaseFragment rather than a bottom sheet, the same Hilt
 * wiring: a lazily created fragment component plus a context wrapper bound to this fragment.
 * onAttach builds the wrapper, fetches the component through l(), casts it to hgf and calls N0,
 * using injected so that happens once per instance. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory expose the wrapped context, a wrapped inflater and a factory
 * produced by wq3.b.
 */
package com.fenmetix.crypto.usergoal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;
import com.walletconnect.ap;
import com.walletconnect.eh5;
import com.walletconnect.hgf;
import com.walletconnect.lnf;
import com.walletconnect.mr5;
import com.walletconnect.un5;
import com.walletconnect.wq3;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_UserGoalFragment<VB extends lnf> extends BaseFragment<VB> implements mr5 {
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    /**
     * Volatile, because l() reads it outside the lock before deciding whether to synchronize.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_UserGoalFragment(un5<? super LayoutInflater, ? extends VB> inflater) {
        // Unlike the bottom sheets, the inflater arrives already typed as un5, so no cast is
        // needed.
        super(inflater);
    }

    @Override
    public final Object l() {
        // Double-checked locking: concurrent first calls produce exactly one manager.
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
        // When the flag from eh5.a is true, a missing base context does not yield null; the cached
        // wrapper is returned instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        // Later attaches keep the first wrapper and its flag rather than rebuilding them for a new
        // context.
        if (componentContext == null) {
            componentContext = new ViewComponentManager.FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = eh5.a(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
        // Checks that any existing wrapper belongs to this activity, so reattaching the same
        // instance to a different activity is caught.
        ap.d(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Set before calling N0, so the second attach overload finds it true and skips the call.
        if (!injected) {
            injected = true;
            // A component that is not an hgf fails here with ClassCastException.
            hgf fragmentComponent = (hgf) l();
            // Fails fast if this is not the expected subclass
            UserGoalFragment fragment = (UserGoalFragment) this;
            fragmentComponent.N0();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            hgf fragmentComponent = (hgf) l();
            // Fails fast if this is not the expected subclass
            UserGoalFragment fragment = (UserGoalFragment) this;
            fragmentComponent.N0();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone is bound to a new wrapper each time, so views inflated through it see this
        // fragment's component.
        return superInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(superInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return wq3.b(this, super.getDefaultViewModelProviderFactory());
    }
}
