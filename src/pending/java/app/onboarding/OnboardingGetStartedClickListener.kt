package app.onboarding

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.SingleClickListener
import com.fenmetix.crypto.base.BaseKtActivity
import app.mapping.SessionHandler
import com.fenmetix.crypto.onboarding.OnboardingActivity
import com.fenmetix.crypto.onboarding.fragment.OnboardingGetStartedBaseFragment

/**
 * kind 0 starts onboarding; any other value starts login, each logged before launch.
 */
class OnboardingGetStartedClickListener(private val fragment: OnboardingGetStartedBaseFragment, private val kind: Int) :
    SingleClickListener() {
    override fun onSingleClick(view: View) {
        when (kind) {
            0 -> {
                AnalyticsTracker.logEvent("onboarding_get_started_clicked")
                fragment.onboardingLauncher.launch(
                    Intent(view.context, OnboardingActivity::class.java),
                    (fragment.requireActivity() as BaseKtActivity).getActivityOptions()
                )
            }
            else -> {
                AnalyticsTracker.trackLoginClicked("onboarding")
                fragment.loginLauncher.launch(
                    SessionHandler.createIntent(
                        view.context,
                        true
                    ),
                    (fragment.requireActivity() as BaseKtActivity).getActivityOptions()
                )
            }
        }
    }
}
