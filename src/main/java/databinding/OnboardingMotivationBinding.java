/*
 * Holds the onboarding motivation page's root and five views: a continue button with its shadow
 * wrapper, an inner container, a chart image and a title. The constructor stores each argument as
 * given and does no lookups, so whatever builds it decides which views go where; getRoot returns
 * the root typed as ConstraintLayout.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.widgets.ShadowContainer;

/**
 * The onboarding's motivation page (OnboardingMotivationFragment finds the views of
 * fragment_onboarding_motivation and builds this).
 */
public final class OnboardingMotivationBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatButton btnOnboardingMotivationContinue;
    public final ConstraintLayout containerOnboardingMotivation;
    public final AppCompatImageView ivChartLines;
    public final ShadowContainer shadowContainerOnboardingMotivationContinue;
    public final AppCompatTextView tvOnboardingMotivationTitle;

    /**
     * rootView and containerOnboardingMotivation are both ConstraintLayouts, so swapping them
     * compiles; callers must keep this argument order.
     */
    public OnboardingMotivationBinding(ConstraintLayout rootView, AppCompatButton btnOnboardingMotivationContinue,
                                       ConstraintLayout containerOnboardingMotivation, AppCompatImageView ivChartLines,
                                       ShadowContainer shadowContainerOnboardingMotivationContinue,
                                       AppCompatTextView tvOnboardingMotivationTitle) {
        this.rootView = rootView;
        this.btnOnboardingMotivationContinue = btnOnboardingMotivationContinue;
        this.containerOnboardingMotivation = containerOnboardingMotivation;
        this.ivChartLines = ivChartLines;
        this.shadowContainerOnboardingMotivationContinue = shadowContainerOnboardingMotivationContinue;
        this.tvOnboardingMotivationTitle = tvOnboardingMotivationTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
