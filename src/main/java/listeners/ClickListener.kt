package listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.fragment.OnboardingMotivationFragment

/**
 * OnboardingMotivationFragment's Continue: the motivation page is done, so the onboarding goes on
 * to the interests page of the onboarding's navigation graph (OnboardingActivity) that hosts it.
 */
class ClickListener(private val fragment: OnboardingMotivationFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        AnalyticsTracker.dispatchEvent("onboarding_motivation_continue_clicked", true)
        NavHostFragment.findNavController(fragment).navigate(R.id.onboardingInterestsFragment)
    }
}
