// core s27: PortfolioAnalyticsActivity is still pending (portfolio_insights_tx_goals) and nothing calls
// createPortfolioAnalyticsIntent.
package app.intents

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

// The rest of AppIntentFactory: the intents of screens not in the build yet (PortfolioActivity is in no file of the tree; PortfolioAnalyticsActivity waits in src/pending). Move each back into AppIntentFactory (create is
// the base's buildIntent there) when its screen compiles, then delete this file.
class AppIntentFactory {

    // createPortfolioIntent stands in AppIntentFactory.kt (core s26: HomeActivity's Portfolio section, the built portfolio screen).

    /**
     * Unlike the others, the extras go into a Bundle passed to create instead of being put on the
     * intent afterwards.
     */
    fun createPortfolioAnalyticsIntent(
        portfolioId: String?,
        connectionId: String?,
        portfolioSelectionType: PortfolioSelectionType,
        blockchain: String?,
        section: AnalyticsSectionType?,
        sharedToken: String?,
        balancesForceHidden: Boolean,
        portfolioLogo: String?,
        portfolioBadgeIconRes: Int?,
        accountType: String
    ): Intent {
        return create(Bundle().apply {
            putString("extra_key_portfolio_id", portfolioId)
            putString("extra_key_connection_id", connectionId)
            putParcelable(
                "extra_key_portfolio_selection_type",
                portfolioSelectionType
            )
            putString("extra_key_blockchain", blockchain)
            putString("extra_key_account_type", accountType)
            putParcelable("extra_key_analytics_section_type", section)
            putString("extra_key_shared_token", sharedToken)
            putString("extra_key_portfolio_logo", portfolioLogo)
            // The badge icon key is only written when a resource id is given, so a reader cannot
            // tell absent from zero unless it checks the key.
            portfolioBadgeIconRes?.let { putInt("extra_key_portfolio_badge_icon", it) }
            putBoolean("extra_key_balances_force_hidden", balancesForceHidden)
        }, PortfolioAnalyticsActivity::class.java)
    }
}
