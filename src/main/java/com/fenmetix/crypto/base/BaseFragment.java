package com.fenmetix.crypto.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

/**
 * Base of view-binding screens: the binding is inflated in onCreateView from the inflate function
 * given by the subclass, and dropped in onDestroyView.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    private final Function1<? super LayoutInflater, ? extends VB> inflate;

    /**
     * Set between onCreateView and onDestroyView; null outside that window.
     */
    public VB binding;

    public BaseFragment(Function1<? super LayoutInflater, ? extends VB> inflate) {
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
        binding = null;
    }

    /**
     * Title string of the screen when it is shown as a tab; 0 when it has none.
     */
    public int getTitleRes() {
        return 0;
    }

    /**
     * Back action of the screen's toolbar: the same as the system back key.
     */
    public void onBackPress() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Tag a pager (NftCollectionPagerAdapter.getFragmentType) reads to tell its pages apart; a page
     * that does not override it reports 0, as a fragment of another kind does.
     */
    public int getFragmentType() {
        return 0;
    }
}
