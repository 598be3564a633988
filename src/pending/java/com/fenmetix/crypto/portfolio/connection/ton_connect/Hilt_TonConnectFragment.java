package com.fenmetix.crypto.portfolio.connection.ton_connect;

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

import tonconnect.TonConnectFragmentEntryPoint;

/**
 * Base for TonConnectFragment. Keeps one wrapped context per instance and runs the entry-point
 * lookup at most once, however many times onAttach is called.
 */
public abstract class Hilt_TonConnectFragment extends BaseConnectWalletFragment {
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFallback;
    public boolean injected = false;

    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentContext;
        // A second attach is accepted only when it comes from the same activity the wrapper was
        // built on; a different activity fails this check.
        c_2.h(contextWrapper == null || ComponentManager.unwrap(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        inject();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentManager();
        inject();
    }

    @NonNull
    @Override
    public final LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context that wraps this fragment, so view-level lookups resolve
        // through the fragment.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    /**
     * Idempotent: the wrapper and the fallback flag are fixed on the first call and are never
     * rebuilt after that.
     */
    public final void ensureComponentManager() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFallback = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, this returns null unless the flag set in ensureComponentManager allows
        // falling through to the wrapper.
        if (super.getContext() == null && !disableGetContextFallback) {
            return null;
        }
        ensureComponentManager();
        return componentContext;
    }

    @Override
    public final void inject() {
        if (!injected) {
            injected = true;
            // Nothing is injected; the entry point is only cast and null-checked.
            TonConnectFragmentEntryPoint entryPoint = (TonConnectFragmentEntryPoint) generatedComponent();
            TonConnectFragment fragment = (TonConnectFragment) this;
            entryPoint.getClass();
        }
    }
}
