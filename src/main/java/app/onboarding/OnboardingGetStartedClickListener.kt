/*
 * Handles the get-started screen's buttons by kind. 0 logs a get-started event and opens
 * OnboardingActivity through the fragment's onboarding launcher. Any other value logs a login
 * click from "onboarding" and opens the login intent through the login launcher. Both pass the
 * host activity's transition options, so the fragment must live in a BaseActivity or the cast
 * throws.
 */
package app.onboarding

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.SingleClickListener
import app.holders.BaseActivity
import login.createLoginIntent
import com.fenmetix.crypto.onboarding.OnboardingActivity
import com.fenmetix.crypto.onboarding.fragment.OnboardingGetStartedBaseFragment

class OnboardingGetStartedClickListener(private val fragment: OnboardingGetStartedBaseFragment, private val kind: Int) :
    SingleClickListener() {
    override fun onSingleClick(view: View) {
        when (kind) {
            0 -> {
                AnalyticsTracker.dispatchEvent("onboarding_get_started_clicked")
                fragment.onboardingLauncher.launch(
                    Intent(view.context, OnboardingActivity::class.java),
                    (fragment.requireActivity() as BaseActivity).getTransitionOptions()
                )
            }
            else -> {
                AnalyticsTracker.trackLoginClicked("onboarding")
                fragment.loginLauncher.launch(
                    createLoginIntent(
                        view.context,
                        true
                    ),
                    (fragment.requireActivity() as BaseActivity).getTransitionOptions()
                )
            }
        }
    }
}
