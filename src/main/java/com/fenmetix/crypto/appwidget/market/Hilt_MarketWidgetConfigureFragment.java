/*
 * Gives a widget configuration fragment its dependency-injection plumbing, with
 * TotalMarketWidgetViewModel fixed as its view model class. Attaching runs ensureComponentContext
 * and then inject, which asks a component built once under componentLock to inject the concrete
 * MarketWidgetConfigureFragment. After that, getContext and the cloned layout inflater hand out
 * the FragmentContextWrapper instead of the raw host context. The default view model factory is
 * routed through FragmentViewModelFactories.
 */
package com.fenmetix.crypto.appwidget.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.appwidget.base.BaseAddWidgetFragment;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import marketwidget.MarketWidgetConfigureInjector;
import appwidget.totalmarket.TotalMarketWidgetViewModel;
import app.push.FragmentViewModelFactories;
import widgetbase.BaseWidgetViewModel;

public abstract class Hilt_MarketWidgetConfigureFragment<T extends BaseWidgetViewModel> extends BaseAddWidgetFragment<T> implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager that another thread
     * has already published.
     */
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    public boolean needsContextFix;
    /**
     * Makes inject a no-op after its first run, although both onAttach overloads call inject.
     */
    public boolean injected = false;

    public Hilt_MarketWidgetConfigureFragment() {
        // the class literal goes through a wildcard: Java takes no Class<TotalMarketWidgetViewModel> for Class<T>
        super((Class<T>) (Class<?>) TotalMarketWidgetViewModel.class);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer check skips the lock once a manager exists, and the
        // inner check stops two racing threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager.getComponent();
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Context getContext() {
        // Null only when the host context is missing and needsContextFix is false; in every other
        // case the wrapper is built if needed and returned.
        if (super.getContext() == null && !this.needsContextFix) {
            return null;
        } else {
            this.ensureComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentContext();
        this.inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper exists, a later attach must come from the activity found through that
        // wrapper; on the first attach componentContext is still null, so the check passes.
        if (!(this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        this.ensureComponentContext();
        this.inject();
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.needsContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void inject() {
        if (!this.injected) {
            // Set before the injector runs, so a nested inject call during injection returns at
            // once, and an injector that throws is not retried.
            this.injected = true;
            ((MarketWidgetConfigureInjector)this.generatedComponent()).injectMarketWidgetConfigureFragment((MarketWidgetConfigureFragment)this);
        }
    }
}
