/*
 * Updates the onboarding action bar on each navigation change. On any destination except the
 * interests step, it hides the left action, clears isStartDestination and sets the right action
 * text for that step. On the interests step it changes nothing.
 */
package onboarding

import android.os.Bundle
import app.analytics.hideView
import app.session.UserSession
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.OnboardingActivity
import java.util.Locale

class OnboardingDestinationListener(
    val activity: OnboardingActivity
) :
    NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        if (destination.id != R.id.onboardingInterestsFragment) {
            activity.binding.actionBar.leftActionView.hideView()
            activity.isStartDestination = false
            // The right action text depends on the current onboarding step
            val rightText = when (destination.id) {
                // Only guests can skip coin selection; a logged-in user gets an empty right action
                // text.
                R.id.onboardingCoinSelectionFragment -> if (!UserSession.isLoggedIn()) {
                    // Locale.ROOT keeps the uppercasing the same on every device locale, for
                    // example under Turkish rules for i.
                    activity.getString(R.string.label_skip).uppercase(Locale.ROOT)
                } else {
                    ""
                }
                R.id.onboardingPortfolioConnectionFragment -> activity.getString(R.string.label_later).uppercase(Locale.ROOT)
                2131365893 -> activity.getString(2132019068).uppercase(Locale.ROOT)
                else -> ""
            }
            // Each step overwrites the text, so one step's label never carries over to the next.
            activity.binding.actionBar.setRightActionText(rightText)
        }
    }
}
