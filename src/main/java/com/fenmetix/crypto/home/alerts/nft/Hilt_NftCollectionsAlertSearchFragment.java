/*
 * Sets up the NFT collections alert-search fragment with a component that is built on first use
 * and held for its lifetime. Context and layout inflation pass through wrappers around this
 * fragment, so views and lookups resolve against that component. Attaching wraps the host context
 * first and then casts the component to the search injector once, guarded by the injected flag.
 * The constructor gives the view-binding base its binding inflater.
 */
package com.fenmetix.crypto.home.alerts.nft;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import search.NftCollectionsAlertSearchBinding;
import search.NftCollectionsAlertSearchFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.push.FragmentViewModelFactories;

import com.fenmetix.crypto.base.BaseFragment;


public abstract class Hilt_NftCollectionsAlertSearchFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Lazy creation: the component is not built until first requested, and the lock ensures
        // only one ComponentManager exists per fragment.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Keeps the base class's default factory as the fallback handed to
        // FragmentViewModelFactories.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public FragmentContextWrapper componentContext;
    public boolean contextFromActivity;

    @Override
    public final Context getContext() {
        // Before attach the flag is still false, so callers get null instead of a wrapper around a
        // missing context.
        if (super.getContext() == null && !contextFromActivity) {
            return null;
        } else {
            ensureComponentContext();
            return componentContext;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a wrapper around this fragment instead of the plain host context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            // Read from the same host context just used for the wrapper, and fixed from then on
            // because this block runs only once.
            contextFromActivity = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        // Set before the cast so that a second overload called during the same attach skips this
        // block.
        if (!injected) {
            injected = true;
            NftCollectionsAlertSearchFragment nftCollectionsAlertSearchFragment = (NftCollectionsAlertSearchFragment) this;
            ((NftCollectionsAlertSearchFragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching to a different activity fails at once; otherwise the kept wrapper would
        // keep serving the earlier host.
        if (!(componentContext == null || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        ensureComponentContext();
        if (!injected) {
            injected = true;
            NftCollectionsAlertSearchFragment nftCollectionsAlertSearchFragment = (NftCollectionsAlertSearchFragment) this;
            ((NftCollectionsAlertSearchFragmentInjector) generatedComponent()).getClass();
        }
    }

    public Hilt_NftCollectionsAlertSearchFragment() {
        // NftCollectionsAlertSearchBinding.INFLATER is passed to BaseFragment as a raw Function1,
        // so the compiler does not check its binding type against VB.
        super((kotlin.jvm.functions.Function1) NftCollectionsAlertSearchBinding.INFLATER);
    }
}
