/*
 * Wires dependency injection into a widget configuration fragment and fixes WidgetViewModel as the
 * view model class passed to BaseAddWidgetFragment. The component manager is created lazily and
 * only once. The context wrapper is built on first need and never replaced. The concrete
 * PortfolioWidgetConfigureFragment is injected on the first attach only. getContext,
 * onGetLayoutInflater and the default view model factory all go through these pieces rather than
 * the plain framework objects.
 */
package com.fenmetix.crypto.appwidget.portfolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.appwidget.base.BaseAddWidgetFragment;
import components.GeneratedComponentManager;
import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;
import portfoliowidget.PortfolioWidgetConfigureInjector;
import portfolio.widget.WidgetViewModel;
import app.push.FragmentViewModelFactories;
import widgetbase.BaseWidgetViewModel;

public abstract class Hilt_PortfolioWidgetConfigureFragment<T extends BaseWidgetViewModel> extends BaseAddWidgetFragment<T> implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    /**
     * Computed once, together with componentContext, from the host context at that moment; later
     * attaches do not update it.
     */
    public boolean needsContextFix;
    public boolean injected = false;

    public Hilt_PortfolioWidgetConfigureFragment() {
        // The double cast through Class<?> lets WidgetViewModel's class literal pass as Class<T>,
        // so the base receives this one class whatever T a subclass names.
        super((Class<T>) (Class<?>) WidgetViewModel.class);
    }

    @Override
    public final Object generatedComponent() {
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
        // Subclasses may return a different manager here; generatedComponent calls this at most
        // once per instance.
        return new ComponentManager(this);
    }

    @Override
    public final Context getContext() {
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
        // The clone differs from the framework inflater only in its context, which is a
        // FragmentContextWrapper around that inflater and this fragment.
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
        // Throws when the fragment is attached to an activity other than the one found from its
        // existing wrapper; with no wrapper yet, the check passes.
        if (!(this.componentContext == null || ComponentManager.findActivity(this.componentContext) == activity)) throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
            this.injected = true;
            ((PortfolioWidgetConfigureInjector)this.generatedComponent()).injectPortfolioWidgetConfigureFragment((PortfolioWidgetConfigureFragment)this);
        }
    }
}
