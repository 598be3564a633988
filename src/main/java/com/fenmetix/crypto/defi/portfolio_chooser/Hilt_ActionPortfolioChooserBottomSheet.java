/*
 * Supplies the dependency plumbing for the portfolio chooser bottom sheet: a lazily created
 * component, a cached context wrapper, a view model factory and a wrapped layout inflater. Either
 * onAttach overload first builds the wrapper through initComponentContext and then, once per
 * instance, asks generatedComponent for the component. getContext and onGetLayoutInflater hand out
 * contexts wrapped around this fragment. The per-instance state is the cached wrapper, the
 * fallback flag, the manager and the injected flag.
 */
package com.fenmetix.crypto.defi.portfolio_chooser;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.push.FragmentViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment;

import portfoliochooser.ConfirmationCallback;
import portfolio.chooser.FragmentBindingInflater;

/**
 * Generic over the view binding so the concrete sheet keeps the base sheet's binding type, while
 * the constructor fixes which inflater builds it.
 */
public abstract class Hilt_ActionPortfolioChooserBottomSheet<VB extends ViewBinding>
        extends BaseFullScreenBottomSheetDialogFragment<VB>
        implements GeneratedComponentManager {

    /**
     * Built on the first initComponentContext call and returned by getContext from then on.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Set only inside initComponentContext. While it is false, getContext returns null whenever
     * the base fragment has no context.
     */
    public boolean hasFallbackContext;

    /**
     * Volatile so that a manager published under the lock is visible to threads that read it
     * without locking.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * Shared by both onAttach overloads so the component lookup runs at most once per instance.
     */
    public boolean injected = false;

    public Hilt_ActionPortfolioChooserBottomSheet() {
        // Hands the binding inflater singleton to the base class as a raw Function1.
        super((kotlin.jvm.functions.Function1) FragmentBindingInflater.INSTANCE);
    }

    @Override
    public final Object generatedComponent() {
        // The unlocked check skips the lock once the manager exists; the second check under the
        // lock stops two racing threads from each creating one.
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
        // With no base context, for example before attach, the result is null unless the fallback
        // flag was recorded, in which case the cached wrapper is returned anyway.
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            hasFallbackContext = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach componentContext is still null, so the check passes; a later attach
        // must resolve to the same activity the existing wrapper holds.
        if (!(componentContext == null
                || ComponentManager.findActivity(componentContext) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        // Runs after the check so that a first attach isn't compared against a wrapper it has just
        // created.
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            ConfirmationCallback component = (ConfirmationCallback) generatedComponent();
            ActionPortfolioChooserBottomSheet sheet = (ActionPortfolioChooserBottomSheet) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            // The component is only cast and checked for null; nothing is injected here.
            ConfirmationCallback component = (ConfirmationCallback) generatedComponent();
            ActionPortfolioChooserBottomSheet sheet = (ActionPortfolioChooserBottomSheet) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the base inflater in a fresh FragmentContextWrapper, so views inflated
        // through it see this fragment's wrapped context.
        return cloneInContext.cloneInContext(new FragmentContextWrapper(cloneInContext, this));
    }
}
