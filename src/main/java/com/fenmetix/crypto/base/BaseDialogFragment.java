/*
 * Base for dialogs that inflates the view through a function the subclass supplies, exposes the
 * result as the public binding, and clears it when the view is destroyed.
 */
package com.fenmetix.crypto.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

/**
 * Dialog whose views come from a view binding inflated in onCreateView.
 */
public abstract class BaseDialogFragment<VB extends ViewBinding> extends DialogFragment {

    private final Function1<? super LayoutInflater, ? extends VB> inflate;

    /**
     * Set between onCreateView and onDestroyView; null outside that window.
     */
    public VB binding;

    public BaseDialogFragment(Function1<? super LayoutInflater, ? extends VB> inflate) {
        this.inflate = inflate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on each view creation, so a dialog whose view is rebuilt gets a fresh binding.
        binding = inflate.invoke(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old view tree while the fragment lives on; binding
        // reads null from here on.
        binding = null;
    }

    public void onBackPress() {
        dismiss();
    }
}
