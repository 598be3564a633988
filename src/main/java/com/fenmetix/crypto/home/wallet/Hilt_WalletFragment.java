/*
 * Wraps the fragment's context in a FragmentContextWrapper and creates a per-fragment
 * ComponentManager lazily, under a lock. Both onAttach overloads first make sure the wrapper
 * exists. Then, once per instance, they cast the generated component to WalletFragmentInjector.
 * getContext and onGetLayoutInflater hand out the wrapper instead of the plain host context.
 * initContextWrapper must run before the wrapper is read, which is why getContext and onAttach
 * call it first.
 */
package com.fenmetix.crypto.home.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.home.BaseHomeFragment;
import app.push.FragmentViewModelFactories;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

public abstract class Hilt_WalletFragment extends BaseHomeFragment implements GeneratedComponentManager {

    public FragmentContextWrapper contextWrapper;
    /**
     * Set once in initContextWrapper; when true, getContext keeps returning the wrapper even after
     * super.getContext() becomes null.
     */
    public boolean isContextReady;
    /**
     * volatile plus componentLock gives double-checked creation, so concurrent first callers still
     * build only one ComponentManager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean isInjected = false;

    @Override
    public final Context getContext() {
        // Before attach, with isContextReady false, null is returned instead of a wrapper around
        // no context.
        if (super.getContext() == null && !this.isContextReady) {
            return null;
        } else {
            initContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }

        return this.componentManager.getComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        FragmentContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper from an earlier attach must belong to the same activity. Reattaching a kept
        // fragment instance to a new activity throws here.
        boolean matches = contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity;
        if (!matches) throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initContextWrapper();
        // isInjected makes the component lookup run only once per instance, even if both onAttach
        // overloads fire.
        if (!this.isInjected) {
            this.isInjected = true;
            WalletFragmentInjector component = (WalletFragmentInjector) this.generatedComponent();
            WalletFragment fragment = (WalletFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        initContextWrapper();
        if (!this.isInjected) {
            this.isInjected = true;
            WalletFragmentInjector component = (WalletFragmentInjector) this.generatedComponent();
            WalletFragment fragment = (WalletFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapper gives every view this fragment inflates the wrapped context.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void initContextWrapper() {
        // Built only once; later calls keep the first wrapper and its isContextReady value.
        if (this.contextWrapper == null) {
            Context parentContext = super.getContext();
            this.contextWrapper = new FragmentContextWrapper(parentContext, this);
            this.isContextReady = ComponentManager.isFragmentGetContextFixDisabled(parentContext);
        }
    }
}
