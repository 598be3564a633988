/*
 * Routes an untyped callback value to one connection-fragment action, chosen by the type code
 * fixed at construction. Code 0 sends a portfolio list to the adapter, code 1 uses a Boolean to
 * toggle the loading animation, and code 2 shows a String as a message. Any other code treats the
 * value as a selected portfolio: it records an analytics event, builds an intent from that
 * portfolio and starts it through the fragment's launcher. Each code casts p1 to the type it
 * expects, so a mismatched value throws ClassCastException.
 */
package app.defi2

import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.showFragmentMessage
import app.defi4.SwapViewModel2
import app.ui.binding.FragmentSyviNixConnectionBinding
import app.util4.InputValidator
import app.adapters.ApprovedWalletsAdapter
import com.fenmetix.crypto.defi.fragment.SyviNixConnectionFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio

class DefiConnectionFragmentCallback(
    val fragment: SyviNixConnectionFragment,
    val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                fragment.adapter.submit(p1 as List<ConnectionPortfolio>?)
            }
            1 -> {
                val loadingDefiConnectionPortfolios =
                    (fragment.binding as FragmentSyviNixConnectionBinding).loadingDefiConnectionPortfolios
                // true shows the animation; false uses GONE, so the view takes no layout space.
                loadingDefiConnectionPortfolios.visibility = if (p1 as Boolean) View.VISIBLE else View.GONE
            }
            2 -> {
                fragment.showFragmentMessage(p1 as String)
            }
            else -> {
                val connectionPortfolio = p1 as ConnectionPortfolio
                with(fragment.viewModel) {
                    AnalyticsTracker.trackConnectionSelected(
                        screenName,
                        connectionPortfolio.id,
                        false,
                        connectionPortfolio.comingSoon,
                        connectionPortfolio.portfolioType
                    )
                }
                val intent = InputValidator.buildPortfolioIntent(
                    fragment.requireContext(),
                    connectionPortfolio,
                    fragment.viewModel.screenName,
                    false
                )
                // Runs only after the analytics call has returned, so the selection is recorded
                // before the launch is attempted.
                fragment.connectionLauncher.launch(intent, null)
            }
        }
    }
}
