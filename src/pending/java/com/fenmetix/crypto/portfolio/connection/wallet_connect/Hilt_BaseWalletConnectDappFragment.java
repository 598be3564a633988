package com.fenmetix.crypto.portfolio.connection.wallet_connect;

import fragmentcomponent.ComponentManager;
import fragmentcomponent.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.portfolio.connection.connect_wallet.BaseConnectWalletFragment;

import io.sentry.config.a_2;

import app.walletconnect.WalletConnectDappFragmentEntryPoint;

/**
 * Not final, unlike its siblings. The modal and single fragments override these methods and keep
 * their own child state.
 */
public abstract class Hilt_BaseWalletConnectDappFragment extends BaseConnectWalletFragment {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFallback;
    public boolean injected = false;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentContext;
        // Rejects a repeat attach to a different activity than the one the wrapper holds.
        c_2.h(contextWrapper == null || ComponentManager.unwrap(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        inject();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentManager();
        inject();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    /**
     * Builds the wrapper once. Later calls leave both fields untouched.
     */
    public final void ensureComponentManager() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFallback = a_2.m(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, this returns null unless the fallback flag was set earlier.
        if (super.getContext() == null && !disableGetContextFallback) {
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    @Override
    public void inject() {
        // The flag is set before the lookup, so a re-entrant or repeated call skips it.
        if (!injected) {
            injected = true;
            // Nothing is injected; the entry point is only cast and null-checked.
            WalletConnectDappFragmentEntryPoint entryPoint =
                    (WalletConnectDappFragmentEntryPoint) generatedComponent();
            BaseWalletConnectDappFragment fragment = (BaseWalletConnectDappFragment) this;
            entryPoint.getClass();
        }
    }
}
