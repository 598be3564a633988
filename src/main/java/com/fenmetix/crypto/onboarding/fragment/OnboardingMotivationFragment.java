/*
 * Inflates the onboarding motivation screen and builds its view binding by hand. Four child views
 * are checked one at a time, and the exception names the first one that is missing. Once the view
 * exists, light theme gets the onboarding background, and the continue button is given a
 * ClickListener tied to this fragment.
 */
package com.fenmetix.crypto.onboarding.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseFragment;

import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.ShadowContainer;

import databinding.OnboardingMotivationBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import listeners.ClickListener;

import util.ThemeUtils;

import androidx.viewbinding.ViewBindings;

public final class OnboardingMotivationFragment extends BaseFragment {

    /**
     * Cleared by both clearViewCache and onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    public static final int DEFAULT_CODE = 0;

    public OnboardingMotivationBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the XML root gets no layout params from the container.
        View view = inflater.inflate(R.layout.fragment_onboarding_motivation, null, false);

        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.btn_onboarding_motivation_continue;
        AppCompatButton continueButton = (AppCompatButton) ViewBindings.findChildViewById(view,
                R.id.btn_onboarding_motivation_continue);
        // Each step sets missingId before its lookup, so a failure at any depth reports the view
        // that was not found.
        if (continueButton != null) {
            // The layout root is a ConstraintLayout and fills two binding slots, the root and a
            // named field.
            ConstraintLayout root = (ConstraintLayout) view;
            missingId = R.id.iv_chart_lines;
            AppCompatImageView chartLinesImage = (AppCompatImageView) ViewBindings.findChildViewById(view,
                    R.id.iv_chart_lines);
            if (chartLinesImage != null) {
                missingId = R.id.shadow_container_onboarding_motivation_continue;
                ShadowContainer shadowContainer = (ShadowContainer) ViewBindings.findChildViewById(view,
                        R.id.shadow_container_onboarding_motivation_continue);
                if (shadowContainer != null) {
                    missingId = R.id.tv_onboarding_motivation_title;
                    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view,
                            R.id.tv_onboarding_motivation_title);
                    if (titleText != null) {
                        this.binding = new OnboardingMotivationBinding(root, continueButton, root,
                                chartLinesImage, shadowContainer, titleText);
                        return this.binding.getRoot();
                    }
                }
            }
        }

        // For example, if the button and the chart image exist but the shadow container does not,
        // missingId is still the shadow container's id, and its resource name ends the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreateView either sets binding or throws, so binding is never null here. Dark mode
        // keeps the layout's own background.
        if (!ThemeUtils.isDarkMode()) {
            this.binding.getRoot().setBackgroundResource(R.drawable.bg_onboarding);
        }

        this.binding.btnOnboardingMotivationContinue.setOnClickListener(new ClickListener(this));
    }

}
