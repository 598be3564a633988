/*
 * Gives the action portfolio bottom sheet a lazily made component manager and a context wrapped
 * for this fragment. The constructor supplies the binding inflater to the full-screen bottom sheet
 * base. Attaching runs the super method, builds the wrapper once in initContext, then fetches the
 * component a single time guarded by the injected flag. getContext and onGetLayoutInflater expose
 * wrapped contexts built from that state.
 */
package com.fenmetix.crypto.defi.earn;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.defi.approve.ActionPortfolioBindingInflater;
import app.defi.approve.ActionPortfolioFragmentInjector;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;

/**
 * Generic over the view binding type but implements GeneratedComponentManager as a raw type.
 */
public abstract class Hilt_ActionPortfolioFragment<VB extends ViewBinding> extends BaseFullScreenBottomSheetDialogFragment<VB> implements GeneratedComponentManager {
    /**
     * Volatile pairs with the locked creation in generatedComponent so readers never see a partly
     * built manager.
     */
    public volatile ComponentManager componentManager;
    public boolean contextFlag;
    /**
     * Created on the first initContext call and reused for the life of the instance.
     */
    public FragmentContextWrapper contextWrapper;
    public final Object componentManagerLock = new Object();
    /**
     * Stops the component fetch from running twice when both onAttach overloads are called.
     */
    public boolean injected = false;

    public Hilt_ActionPortfolioFragment() {
        // ActionPortfolioBindingInflater.INSTANCE is cast to Function1 for the base constructor;
        // the cast throws ClassCastException at construction if it does not implement Function1.
        super((kotlin.jvm.functions.Function1) ActionPortfolioBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the manager is created at most once even under concurrent calls.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // The flag is true only after initContext ran, so the wrapper returned below already
        // exists in that case.
        if (super.getContext() == null && !contextFlag) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory through FragmentViewModelFactories.provideViewModel; its
        // result is the factory this fragment uses.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (!injected) {
            injected = true;
            // nothing is injected; the component is only null-checked
            ActionPortfolioFragmentInjector injector = (ActionPortfolioFragmentInjector) generatedComponent();
            // Requires the runtime class to be ActionPortfolioFragment, else ClassCastException.
            ActionPortfolioFragment fragment = (ActionPortfolioFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call builds a fresh wrapper around the inflater instead of reusing contextWrapper.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void initContext() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new FragmentContextWrapper(context, this);
            // The flag comes from the same host context that was just wrapped.
            contextFlag = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach passes because the wrapper is still null; a later attach must resolve
        // to the same activity or IllegalStateException is thrown.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initContext();
        if (!injected) {
            injected = true;
            // nothing is injected; the component is only null-checked
            ActionPortfolioFragmentInjector injector = (ActionPortfolioFragmentInjector) generatedComponent();
            ActionPortfolioFragment fragment = (ActionPortfolioFragment) this;
            injector.getClass();
        }
    }
}
