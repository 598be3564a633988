/*
 * Gives the insight chart fragment a lazily built component and a context wrapped for this
 * fragment. Each attach calls the super method first, then initContext wraps the host context
 * once, then the injected flag lets the component be fetched only once. getContext and
 * onGetLayoutInflater then hand out wrapped contexts instead of the raw host.
 */
package com.fenmetix.crypto.coin_details.insights;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import app.push.FragmentViewModelFactories;
import app.ui.binding.FragmentInsightChartBinding;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.insights.InsightChartFragmentInjector;
import app.insights.InsightChartInflater;

import com.fenmetix.crypto.base.BaseFragment;

public abstract class Hilt_InsightChartFragment extends BaseFragment<FragmentInsightChartBinding> implements GeneratedComponentManager<Object> {
    /**
     * Assigned only under componentManagerLock; volatile lets the unlocked first check in
     * generatedComponent see a fully built manager.
     */
    public volatile ComponentManager componentManager;
    /**
     * Set only inside initContext, so whenever it is true contextWrapper already exists.
     */
    public boolean contextFlag;
    public FragmentContextWrapper contextWrapper;
    public final Object componentManagerLock = new Object();
    /**
     * Lets the injection block run once even when both onAttach overloads run for one attach.
     */
    public boolean injected = false;

    public Hilt_InsightChartFragment() {
        // Passes InsightChartInflater.INFLATER to BaseFragment as its binding inflater.
        super(InsightChartInflater.INFLATER);
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Second null test under the lock stops two racing threads from each creating a
                // manager.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final Context getContext() {
        // When detached and the flag is false this returns null; in every other case it returns
        // the wrapper built on the first call.
        if (super.getContext() == null && !contextFlag) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (!injected) {
            injected = true;
            // nothing is injected; the component is only null-checked
            InsightChartFragmentInjector injector = (InsightChartFragmentInjector) generatedComponent();
            // Throws ClassCastException unless the runtime class is InsightChartFragment.
            InsightChartFragment fragment = (InsightChartFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made around the inflater on each call, so views inflated through it get
        // a context tied to this fragment.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    public final void initContext() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = new FragmentContextWrapper(context, this);
            contextFlag = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach passes because no wrapper exists yet; if the fragment was attached to
        // activity A and is later attached to B, findActivity returns A and this throws.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }
        initContext();
        if (!injected) {
            injected = true;
            // nothing is injected; the component is only null-checked
            InsightChartFragmentInjector injector = (InsightChartFragmentInjector) generatedComponent();
            InsightChartFragment fragment = (InsightChartFragment) this;
            injector.getClass();
        }
    }
}
