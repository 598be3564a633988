package com.fenmetix.crypto.usergoal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.walletconnect.gg9;
import com.walletconnect.h7c;
import com.walletconnect.k53;
import com.walletconnect.oy4;
import com.walletconnect.v75;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Wraps the fragment's context for Hilt and injects once, on the first attach of either onAttach
 * overload.
 */
public abstract class Hilt_SetUpLorreVikPredictDialogFragment extends DialogFragment implements v75 {
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // While detached this returns null, unless disableGetContextFix is set, in which case the
        // wrapper is returned anyway.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return k53.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object l() {
        // Double-checked locking on a volatile field, so concurrent callers end up with one
        // manager.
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
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper currentContext = this.componentContext;
        // The wrapper is built once and never replaced. Reattaching to a different activity would
        // leave it pointing at the old one, so this fails instead.
        gg9.g(currentContext == null || FragmentComponentManager.findActivity(currentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // The flag stops a second injection when both onAttach overloads run.
        if (!injected) {
            injected = true;
            h7c injector = (h7c) l();
            SetUpLorreVikPredictDialogFragment fragment = (SetUpLorreVikPredictDialogFragment) this;
            injector.l0();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            h7c injector = (h7c) l();
            SetUpLorreVikPredictDialogFragment fragment = (SetUpLorreVikPredictDialogFragment) this;
            injector.l0();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a wrapper, so views it inflates get a context tied to this
        // fragment.
        return inflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(inflater, this));
    }

    public final void initializeComponentContext() {
        // Created only on first use. Later attaches reuse it, which the check in
        // onAttach(Activity) relies on.
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = new ViewComponentManager.FragmentContextWrapper(context, this);
            disableGetContextFix = oy4.a(super.getContext());
        }
    }
}
