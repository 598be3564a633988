/*
 * Reacts to layout-transition events on two onboarding screens, with kind choosing the fragment
 * type: 0 for coin selection, any other value for portfolio connection. When that screen's info
 * text starts disappearing, focus moves to focusTarget and the transition's running state is
 * recorded. Coin selection stores it on the fragment, portfolio connection on its view model.
 */
package app.onboarding

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.databinding.FragmentOnboardingCoinSelectionBinding
import com.fenmetix.crypto.databinding.FragmentOnboardingPortfolioConnectionBinding as OnboardingPortfolioConnectionBinding
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingPortfolioConnectionFragment

class OnboardingTransitionListener(private val fragment: BaseFragment<*>, private val kind: Int) :
    (LayoutTransition?, ViewGroup?, View?, Int) -> Unit {
    override fun invoke(
        layoutTransition: LayoutTransition?,
        parent: ViewGroup?,
        child: View?,
        transitionType: Int
    ) {
        when (kind) {
            0 -> {
                // The cast assumes kind matches the fragment passed in; a mismatch throws
                // ClassCastException on the first event.
                val f = fragment as OnboardingCoinSelectionFragment
                if (child?.id == R.id.tvInoberdingCoinSelectInfo && transitionType == LayoutTransition.DISAPPEARING) {
                    val binding = f.binding!!
                    binding.focusTarget.requestFocus()
                    // Stores false when no transition object is supplied.
                    f.isTransitionRunning = layoutTransition?.isRunning == true
                }
            }
            else -> {
                val f = fragment as OnboardingPortfolioConnectionFragment
                if (child?.id == R.id.tvOnboardingPortfolioConnectInfo && transitionType == LayoutTransition.DISAPPEARING) {
                    val binding = f.binding!!
                    binding.focusTarget.requestFocus()
                    f.viewModel.isTransitionRunning = layoutTransition?.isRunning == true
                }
            }
        }
    }
}
