package com.fenmetix.crypto.gift.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFragment;
import com.walletconnect.a73;
import com.walletconnect.k15;
import com.walletconnect.ki5;
import com.walletconnect.nr2;
import com.walletconnect.pce;
import com.walletconnect.v75;
import com.walletconnect.za5;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * Hilt base for GiftHistoryFragment. It builds the fragment component and injects it on attach,
 * and subclasses cannot replace its final overrides.
 */
public abstract class Hilt_GiftHistoryFragment<VB extends pce> extends BaseFragment<VB>
        implements za5 {

    public ViewComponentManager.FragmentContextWrapper contextWrapper;

    public Hilt_GiftHistoryFragment(v75<? super LayoutInflater, ? extends VB> layoutFileId) {
        super(layoutFileId);
    }

    public final void injectContext() {
        // The wrapper is created once per instance and never cleared here, so hasParentContext
        // also keeps its first value.
        if (contextWrapper == null) {
            Context contextInternal = super.getContext();
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(contextInternal, this);
            hasParentContext = k15.a(super.getContext());
        }
    }

    public boolean hasParentContext;

    @Override
    public final Context getContext() {
        // Returns null only when there is no host context and hasParentContext is false. After
        // that the same cached wrapper comes back, attached or not.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }

        injectContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a73.b(this, super.getDefaultViewModelProviderFactory());
    }

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Object l() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // This is re-checked inside the lock. Together with the volatile field, it means
                // only one FragmentComponentManager is created here per fragment.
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
        ViewComponentManager.FragmentContextWrapper contextWrapper = this.contextWrapper;
        // Attaching again to another Activity fails. The cached wrapper keeps the first Activity,
        // and injection does not repeat.
        nr2.i(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContext();
        if (!injected) {
            injected = true;
            ki5 injector = (ki5) l();
            GiftHistoryFragment fragment = (GiftHistoryFragment) this;
            injector.c1();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        // This guards against the second onAttach overload. The flag is set before injecting, so
        // c1 runs once per instance.
        if (!injected) {
            injected = true;
            ki5 injector = (ki5) l();
            GiftHistoryFragment fragment = (GiftHistoryFragment) this;
            injector.c1();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Make sure that the cloned layout inflater uses the ContextWrapper.
        return layoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(layoutInflater, this));
    }

    public boolean injected = false;
}
