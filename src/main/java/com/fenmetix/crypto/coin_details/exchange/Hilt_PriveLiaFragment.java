/*
 * Provides a full-screen bottom-sheet dialog base that lazily builds a component through a
 * ComponentManager and serves a FragmentContextWrapper in place of its raw context. At first
 * attach the wrapper is created, then the component is fetched and cast to
 * PriveLiaFragmentComponent, guarded so this happens once. The layout inflater and the default
 * ViewModel factory are overridden as well. A later attach to a different activity is refused.
 */
package com.fenmetix.crypto.coin_details.exchange;

import coin.exchange.PriveLiaBindingInflater;
import coin.exchange.PriveLiaFragmentComponent;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function1;
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_PriveLiaFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Null until initializeComponentContext first runs; it is built from super.getContext() at
     * that point and never replaced afterwards in this class.
     */
    public FragmentContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    /**
     * PriveLiaBindingInflater.INSTANCE is handed to the base class; injected starts false and
     * is set on the first attach.
     */
    public Hilt_PriveLiaFragment() {
        super((Function1) PriveLiaBindingInflater.INSTANCE);
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // While the base context is null and the flag is false, this returns null. Otherwise the
        // wrapper is created on first use and returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            // Injection has no members to set; only the component and fragment types are checked.
            Object generated = this.generatedComponent();
            // If the manager's component is not a PriveLiaFragmentComponent, this cast throws
            // ClassCastException at first attach. The next line does the same if the concrete
            // subclass is not PriveLiaFragment.
            PriveLiaFragmentComponent component = (PriveLiaFragmentComponent) generated;
            PriveLiaFragment fragment = (PriveLiaFragment) this;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater localLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call wraps the inflater it received in a new FragmentContextWrapper tied to this
        // fragment and clones the inflater with it.
        return localLayoutInflater.cloneInContext(new FragmentContextWrapper(localLayoutInflater, this));
    }

    public final void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper ctx = this.componentContext;
        // The test compares the activity behind the wrapper stored by an earlier attach with the
        // new one. It passes on first attach, when no wrapper exists yet.
        if (!(ctx == null || ComponentManager.findActivity(ctx) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            PriveLiaFragmentComponent component = (PriveLiaFragmentComponent) this.generatedComponent();
            PriveLiaFragment fragment = (PriveLiaFragment) this;
        }
    }
}
