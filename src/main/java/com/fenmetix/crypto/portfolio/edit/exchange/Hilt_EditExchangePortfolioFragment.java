/*
 * Base fragment that ties the exchange edit-portfolio screen to a per-fragment component and a
 * wrapped context. The constructor gives the base class a view-model class and a binding inflater.
 * On attach, inject creates one FragmentContextWrapper, generatedComponent builds the
 * ComponentManager lazily under a lock, and the injected flag makes the component cast run only
 * once. Afterwards getContext and onGetLayoutInflater hand out wrappers tied to this fragment.
 */
package com.fenmetix.crypto.portfolio.edit.exchange;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import portfolio.edit.EditPortfolioViewModel;

import portfolio.edit.exchange.EditExchangePortfolioViewModel;
import portfolio.edit.exchange.ExchangeBindingInflater;
import exchangeedit.ExchangeFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment;

import app.push.FragmentViewModelFactories;

public abstract class Hilt_EditExchangePortfolioFragment<VB extends ViewBinding, T extends EditPortfolioViewModel> extends BaseEditPortfolioFragment<VB, T> implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a fully built manager
     * once another thread has published it.
     */
    public volatile ComponentManager component;
    public boolean contextFixNeeded;
    public FragmentContextWrapper componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @SuppressWarnings("unchecked")
    public Hilt_EditExchangePortfolioFragment() {
        // The cast goes through Class<?> because the class literal is not statically a Class<T>;
        // it is unchecked, so T must really match the class passed here.
        super((Class<T>) (Class<?>) EditExchangePortfolioViewModel.class, (kotlin.jvm.functions.Function1) ExchangeBindingInflater.Companion.getINSTANCE());
    }

    public final void inject() {
        if (this.componentManager == null) {
            this.componentManager = new FragmentContextWrapper(super.getContext(), this);
            this.contextFixNeeded = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from each creating a manager.
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = new ComponentManager(this);
                }
            }
        }
        return this.component.getComponent();
    }

    @Override
    public final Context getContext() {
        // Example: before attach the base context is null and contextFixNeeded still holds its
        // default false, so callers get null instead of a wrapper.
        if (super.getContext() == null && !this.contextFixNeeded) {
            return null;
        }
        inject();
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // Runs first so that super.getContext() is non-null when inject builds the wrapper and
        // reads the flag from it.
        super.onAttach(context);
        inject();
        if (!this.injected) {
            this.injected = true;
            // nothing is injected; the component and fragment types are only checked
            ExchangeFragmentInjector injector = (ExchangeFragmentInjector) generatedComponent();
            EditExchangePortfolioFragment fragment = (EditExchangePortfolioFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper fragmentContextWrapper = this.componentManager;
        // On first attach the wrapper is still null, so the check passes; on a later attach the
        // stored wrapper must resolve to the same activity, or this throws.
        if (!(fragmentContextWrapper == null || ComponentManager.findActivity(fragmentContextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        inject();
        if (!this.injected) {
            this.injected = true;
            // nothing is injected; the component and fragment types are only checked
            ExchangeFragmentInjector injector = (ExchangeFragmentInjector) generatedComponent();
            EditExchangePortfolioFragment fragment = (EditExchangePortfolioFragment) this;
            injector.getClass();
        }
    }
}
