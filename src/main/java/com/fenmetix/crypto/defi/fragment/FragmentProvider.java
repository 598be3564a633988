/*
 * A no-argument function that returns the fragment it was given; the dialog wraps it in
 * OwnerProvider so the fragment serves as its own view model store owner.
 */
package com.fenmetix.crypto.defi.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FragmentProvider
        extends Lambda<Object> implements Function0<Object> {
    public final Fragment $this_viewModels;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    public final Object invoke() {
        // Returns the same instance on every call.
        return this.$this_viewModels;
    }
}
