package com.fenmetix.crypto.portfolio.connection.wallet_connect.modal;

import app.compose.nav.WalletConnectModalFragmentEntryPoint;

import fragmentcomponent.ComponentManager;
import fragmentcomponent.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.portfolio.connection.wallet_connect.BaseWalletConnectDappFragment;

import io.sentry.config.a_2;

/**
 * Extends a fragment that has its own attach and inject logic. The child-prefixed fields keep this
 * layer's state apart from the parent's.
 */
public abstract class Hilt_WalletConnectModalFragment extends BaseWalletConnectDappFragment {
    public FragmentContextWrapper childComponentContext;
    public boolean childDisableGetContextFallback;
    public boolean childInjected = false;

    @Override
    public final void onAttach(@NonNull Activity activity) {
        // The parent's onAttach calls inject(), which is overridden here, so only the child branch
        // runs during that call.
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = childComponentContext;
        // Rejects a repeat attach from a different activity than the one the child wrapper holds.
        c_2.h(contextWrapper == null || ComponentManager.unwrap(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureChildComponentContext();
        inject();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureChildComponentContext();
        inject();
    }

    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    /**
     * Separate from the parent's ensureComponentManager, which still runs through super.onAttach
     * and builds its own wrapper.
     */
    public final void ensureChildComponentContext() {
        if (childComponentContext == null) {
            childComponentContext = new FragmentContextWrapper(super.getContext(), this);
            childDisableGetContextFallback = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, this returns null unless the child fallback flag allows otherwise. The
        // parent's getContext is bypassed.
        if (super.getContext() == null && !childDisableGetContextFallback) {
            return null;
        }
        ensureChildComponentContext();
        return childComponentContext;
    }

    @Override
    public final void inject() {
        // Set first, so the repeated inject() calls from the parent and this class run the lookup
        // only once.
        if (!childInjected) {
            childInjected = true;
            // Nothing is injected; the entry point is only cast and null-checked.
            WalletConnectModalFragmentEntryPoint entryPoint =
                    (WalletConnectModalFragmentEntryPoint) generatedComponent();
            WalletConnectModalFragment fragment = (WalletConnectModalFragment) this;
            entryPoint.getClass();
        }
    }
}
