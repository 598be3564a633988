/*
 * Applies view-model results to the onboarding connection fragment, one kind per type code. Type 0
 * feeds list items to the adapter, type 1 toggles the loading indicator and type 2 shows an error
 * message. Any other type treats the value as a chosen portfolio: it prepares the portfolio's
 * sound, logs the selection and launches the connection screen, whose result comes back through
 * the fragment's connectionLauncher.
 */
package app.onboarding

import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.ListItem
import app.analytics.createMediaPlayer
import app.util4.InputValidator
import com.fenmetix.crypto.onboarding.fragment.OnboardingPortfolioConnectionFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.util.Utils

class OnboardingConnectionHandlers(private val fragment: OnboardingPortfolioConnectionFragment,
                                   private val type: Int)
    : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val listItems = result as List<ListItem>?
                fragment.adapterLazy.value.submitList(listItems!!.toList())
            }
            1 -> {
                val isVisible = result as Boolean?
                val binding = fragment.binding!!
                // A null flag throws here rather than counting as hidden.
                when (isVisible!!) {
                    true -> binding.loadingOnboardingPortfolios.visibility = View.VISIBLE
                    else -> binding.loadingOnboardingPortfolios.visibility = View.GONE
                }
            }
            2 -> {
                val errorMessage = result as String?
                Utils.showShortMessage(fragment.requireContext(), errorMessage)
            }
            else -> {
                val portfolio = result as ConnectionPortfolio
                // The media player is replaced only when the portfolio has a sound URL; otherwise
                // the fragment keeps its previous one.
                portfolio.soundUrl?.let { soundUrl ->
                    fragment.mediaPlayer = createMediaPlayer(soundUrl)
                }
                AnalyticsTracker.trackConnectionSelected(
                        fragment.viewModel.source,
                        portfolio.id,
                        false,
                        portfolio.comingSoon,
                        portfolio.portfolioType
                )
                val newConnectionIntent = InputValidator.buildPortfolioIntent(fragment.requireContext(), portfolio, fragment.viewModel.source, true)
                fragment.connectionLauncher.launch(newConnectionIntent)
            }
        }
    }
}
