/*
 * Gives the alerts fragment its own wrapped context and a one-time setup step on attach. Either
 * onAttach overload calls ensureComponentManager2, which builds one FragmentContextWrapper around
 * the framework context, and then calls inject, which casts generatedComponent() to
 * ValdaNiaFragmentComponent once. getContext hands out that wrapper, and onGetLayoutInflater
 * clones the inflater around a fresh wrapper so that inflated views see it too.
 */
package com.fenmetix.crypto.home.alerts;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.home.alerts.custom_alerts.CustomAlertsFragment;


import valdania.ValdaNiaFragmentComponent;

public abstract class Hilt_ValdaNiaFragment extends CustomAlertsFragment {
    /**
     * Built once by ensureComponentManager2 and kept after that. onAttach(Activity) also reads it
     * to detect a reattach to a different activity.
     */
    public FragmentContextWrapper componentManager2;
    public boolean disableGetContextFix2;
    public boolean injected2;

    public Hilt_ValdaNiaFragment() {
        super();
        injected2 = false;
    }

    public final void ensureComponentManager2() {
        if (componentManager2 == null) {
            // Built only while null, so later calls keep the wrapper made on the first attach.
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix2 = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before the first attach the flag is still false, so an unattached fragment returns null
        // here and no wrapper is ever built around a null context.
        if (super.getContext() == null && !disableGetContextFix2) return null;
        ensureComponentManager2();
        return componentManager2;
    }

    @Override
    public final void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper contextWrapper = componentManager2;
        // A wrapper left from an earlier attach must resolve to this same activity; a fragment
        // reattached to another activity fails here.
        if (!(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        ensureComponentManager2();
        inject();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentManager2();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflater
                .cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final void inject() {
        // The flag keeps the cast and null check to one run per instance, however many times
        // onAttach fires.
        if (!injected2) {
            injected2 = true;
            // Throws ClassCastException if the component is of another type.
            ValdaNiaFragmentComponent component = (ValdaNiaFragmentComponent) generatedComponent();
            ValdaNiaFragment fragment = (ValdaNiaFragment) this;
            // Nothing is injected; the component is only checked for null.
            component.getClass();
        }
    }
}
