package com.fenmetix.crypto.portfolio.connection.wallet_connect.single;

import app.connection.walletconnect.WalletConnectSingleFragmentEntryPoint;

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
 * Extends a fragment with its own attach and inject logic. The child-prefixed fields keep this
 * layer's state apart from the parent's.
 */
public abstract class Hilt_WalletConnectSingleFragment extends BaseWalletConnectDappFragment {
    public FragmentContextWrapper childComponentContext;
    public boolean childDisableGetContextFallback;
    public boolean childInjected = false;

    @Override
    public final void onAttach(@NonNull Activity activity) {
        // The parent's onAttach dispatches to this class's inject(), so the parent's inject branch
        // never runs for this type.
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = childComponentContext;
        // A repeat attach is allowed only when it comes from the same activity the child wrapper
        // was built on.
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
     * Built once. The parent's own wrapper is still created during super.onAttach.
     */
    public final void ensureChildComponentContext() {
        if (childComponentContext == null) {
            childComponentContext = new FragmentContextWrapper(super.getContext(), this);
            childDisableGetContextFallback = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, this returns null unless the child fallback flag is set. The parent's
        // override is bypassed.
        if (super.getContext() == null && !childDisableGetContextFallback) {
            return null;
        }
        ensureChildComponentContext();
        return childComponentContext;
    }

    @Override
    public final void inject() {
        // Guards against the lookup running twice, because both this class and its parent call
        // inject() on attach.
        if (!childInjected) {
            childInjected = true;
            // Nothing is injected; the entry point is only cast and null-checked.
            WalletConnectSingleFragmentEntryPoint entryPoint =
                    (WalletConnectSingleFragmentEntryPoint) generatedComponent();
            WalletConnectSingleFragment fragment = (WalletConnectSingleFragment) this;
            entryPoint.getClass();
        }
    }
}
