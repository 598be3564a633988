package com.fenmetix.crypto.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.functions.Function1;

/**
 * Bottom sheet whose views come from a view binding inflated in onCreateView.
 */
public abstract class BaseBottomSheetFragment<VB extends ViewBinding> extends BottomSheetDialogFragment {

    private final Function1<? super LayoutInflater, ? extends VB> inflate;

    /**
     * Set between onCreateView and onDestroyView; null outside that window.
     */
    public VB binding;

    private View loadingView;

    public BaseBottomSheetFragment(Function1<? super LayoutInflater, ? extends VB> inflate) {
        this.inflate = inflate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflate.invoke(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingView = null;
        binding = null;
    }

    /**
     * Covers parent (a frame the sheet's window owns) with a progress indicator that takes the
     * touches until hideLoading; dim darkens what is under it. A second call while one is shown
     * keeps the first.
     */
    public void loading(Boolean dim, View parent) {
        if (loadingView != null || !(parent instanceof ViewGroup)) return;
        FrameLayout overlay = new FrameLayout(parent.getContext());
        overlay.setClickable(true);
        if (Boolean.TRUE.equals(dim)) overlay.setBackgroundColor(0x66000000);
        ProgressBar progress = new ProgressBar(parent.getContext());
        overlay.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) parent).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = overlay;
    }

    public void hideLoading() {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }

    public void showErrorToast(String message) {
        if (getContext() != null && message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackPress() {
        dismiss();
    }
}
