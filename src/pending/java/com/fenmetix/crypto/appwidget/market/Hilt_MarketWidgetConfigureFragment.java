package com.fenmetix.crypto.appwidget.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.appwidget.base.BaseAddWidgetFragment;
import component.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import io.sentry.config.a_2;
import marketwidget.MarketWidgetConfigureInjector;
import appwidget.totalmarket.TotalMarketWidgetViewModel;
import app.push.FragmentViewModelFactories;
import app.widget.add.BaseWidgetViewModel;

/**
 * Each instance builds one component manager and one wrapped context lazily, and never replaces
 * either.
 */
public abstract class Hilt_MarketWidgetConfigureFragment<T extends BaseWidgetViewModel> extends BaseAddWidgetFragment<T> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    public boolean needsContextFix;
    public boolean injected = false;

    public Hilt_MarketWidgetConfigureFragment() {
        super(TotalMarketWidgetViewModel.class);
    }

    @Override
    public final Object generatedComponent() {
        // The field is volatile and the lock is taken, so a thread skipping the lock still sees a
        // fully built manager and only one is ever created.
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Context getContext() {
        // Null only with no host context and needsContextFix false; otherwise the wrapper is built
        // if needed and returned.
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
        // Views inflated here get the fragment-bound wrapper instead of the host's plain context.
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
        // The condition holds only if no wrapper exists yet or it resolves to this activity,
        // because the wrapper is never rebuilt for a new host.
        c_2.h(this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentContext();
        this.inject();
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = new FragmentContextWrapper(super.getContext(), this);
            this.needsContextFix = a_2.m(super.getContext());
        }
    }

    protected void inject() {
        // Setting the flag first keeps repeated attach calls to one injection; the cast requires
        // this to be a MarketWidgetConfigureFragment.
        if (!this.injected) {
            this.injected = true;
            ((MarketWidgetConfigureInjector)this.generatedComponent()).injectMarketWidgetConfigureFragment((MarketWidgetConfigureFragment)this);
        }
    }
}
