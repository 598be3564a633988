/*
 * Base for dialogs that fill the screen. The subclass passes a function that inflates its view
 * binding. onCreate applies the theme with setStyle, onCreateView calls the function and returns
 * the binding's root, and onStart stretches the dialog window to fill its parent both ways.
 * setStyle has to run in onCreate, before the dialog is built, and the window can only be sized
 * once the dialog exists in onStart.
 */
package com.fenmetix.crypto.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

import kotlin.jvm.functions.Function1;

/**
 * Dialog that covers the whole screen, in the theme getThemeResId gives. Its views come from a
 * view binding inflated in onCreateView.
 */
public abstract class BaseFullScreenDialogFragment<VB extends ViewBinding> extends DialogFragment {

    private final Function1<? super LayoutInflater, ? extends VB> inflate;

    /**
     * Set between onCreateView and onDestroyView; null outside that window.
     */
    public VB binding;

    public BaseFullScreenDialogFragment(Function1<? super LayoutInflater, ? extends VB> inflate) {
        this.inflate = inflate;
    }

    /**
     * Read once in onCreate. A subclass may override it to pick another theme, but a different
     * value after onCreate does not change the dialog already built.
     */
    public int getThemeResId() {
        return R.style.AppTheme_FullScreenDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, getThemeResId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflate.invoke(inflater);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown as an embedded view rather than as a
        // dialog, so the null checks skip the sizing in that case.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view hierarchy be collected while the fragment
        // instance itself lives on.
        binding = null;
    }

    /**
     * Does nothing before the dialog exists or when the dialog has no window.
     */
    public void setStatusBarColor(int color) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Closes the dialog the same way dismiss does. Subclasses can override it to handle back in
     * another way.
     */
    public void onBackPress() {
        dismiss();
    }
}
