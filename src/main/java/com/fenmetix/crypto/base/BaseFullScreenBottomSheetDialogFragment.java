package com.fenmetix.crypto.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.holders.BottomSheetShowListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.functions.Function1;

/**
 * Bottom sheet that opens expanded to the full height of the screen and closes without a
 * half-open state. Its views come from a view binding inflated in onCreateView.
 */
public abstract class BaseFullScreenBottomSheetDialogFragment<VB extends ViewBinding> extends BottomSheetDialogFragment {

    private final Function1<? super LayoutInflater, ? extends VB> inflate;

    /**
     * Set between onCreateView and onDestroyView; null outside that window.
     */
    public VB binding;

    public BaseFullScreenBottomSheetDialogFragment(Function1<? super LayoutInflater, ? extends VB> inflate) {
        this.inflate = inflate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // shown: BottomSheetShowListener clears the sheet's background, makes it full height and expands it
        dialog.setOnShowListener(new BottomSheetShowListener(this, 0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflate.invoke(inflater);
        View root = binding.getRoot();
        root.setMinimumHeight(inflater.getContext().getResources().getDisplayMetrics().heightPixels);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void onBackPress() {
        dismiss();
    }
}
