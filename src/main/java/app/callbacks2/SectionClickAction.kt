/*
 * Reports that the coin's token-risk details were opened, sending the coin identifier, the section
 * position and the risk score to the analytics tracker. Kind 0 tags the event "section_click" and
 * every other kind tags it "see_all". The score is null when no risk data was given.
 */
package app.callbacks2

import app.analytics.AnalyticsTracker
import app.holdings.CoinRisksData as TokenRisk
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment

class SectionClickAction(
    val fragment: CoinOverviewFragment,
    val position: Int,
    val tokenRisk: TokenRisk?,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val identifier = fragment.viewModel.coin.identifier
                val risk: TokenRisk? = tokenRisk
                val score = risk?.score

                AnalyticsTracker.trackTokenRisksOpened(
                    identifier,
                    "section_click",
                    position,
                    score
                )
            }

            else -> {
                val identifier = fragment.viewModel.coin.identifier
                val risk: TokenRisk? = tokenRisk
                val score = risk?.score

                AnalyticsTracker.trackTokenRisksOpened(
                    identifier,
                    "see_all",
                    position,
                    score
                )
            }
        }
    }
}
