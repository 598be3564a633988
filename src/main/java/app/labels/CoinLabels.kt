/*
 * Turns alert repeat choices, wallet-auth flows, coin link fields and profit-type codes into
 * display text and link rows, reading every string through the injected StringProvider. The enum
 * mappings pick one fixed resource each, while socialLinks and explorerLinks build CoinLinkModel
 * rows of icon, label and URL from a Coin. Profit-type codes resolve through the companion's
 * profitTypeResId, which needs no instance. The class keeps no state beyond the provider, so its
 * methods can be called in any order.
 */
package app.labels

import app.analytics.UrlUtils
import app.analytics.capitalize
import app.analytics.shortenAddress
import app.holders.StringProvider
import app.holdings.CoinLinkModel
import com.fenmetix.crypto.R
// The alert repeat choices (R8 named them AlertType, as the alert kinds' enum)
import app.labels.AlertRepeatType as AlertType
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.models.Coin

class CoinLabels(
    private val stringResource: StringProvider,
) {

    /** The strings the labels come from (loyalty.referrals.ReferralsViewModel reads its own through it). */
    val resources: StringProvider get() = stringResource

    /**
     * The when has no else branch, so it compiles only while it covers every AlertType value; a
     * new value needs its own resource here.
     */
    fun alertTypeLabel(alertType: AlertType): String {
        return stringResource.getString(
            when (alertType) {
                AlertType.ALL -> R.string.aler_choose_any_alert
                AlertType.SINGLE -> R.string.aler_choose_one_time
                AlertType.DAILY -> R.string.aler_choose_daily_alert
                AlertType.ONCE_IN_A_WEEK -> R.string.aler_choose_once_a_week
            }
        )
    }

    /**
     * Only the three importer-profile flows get a label, with the wallet shortened by
     * shortenAddress before formatting; every other flow returns null, so callers must handle a
     * missing label.
     */
    fun authWalletFlowLabel(authWalletFlow: AuthWalletFlow, wallet: String?): String? {
        return when (authWalletFlow) {
            // A null wallet is passed through as an empty format argument rather than skipping the
            // label.
            AuthWalletFlow.EDIT_IMPORTER_PROFILE -> stringResource.getString(R.string.label_reauthorize_connected_desc, wallet?.shortenAddress().orEmpty())
            AuthWalletFlow.DELETE_IMPORTER_PROFILE -> stringResource.getString(R.string.label_reauthorize_disconnect_desc, wallet?.shortenAddress().orEmpty())
            AuthWalletFlow.RECONNECT_IMPORTER_PROFILE -> stringResource.getString(R.string.label_reauthorize_reconnect_desc, wallet?.shortenAddress().orEmpty())
            else -> null
        }
    }

    /**
     * Rows come out in the order of the checks below, and null or empty fields are skipped, so a
     * coin with no links gives an empty list. Bitcointalk reuses the generic ic_language icon that
     * the website row uses.
     */
    fun socialLinks(coin: Coin): ArrayList<CoinLinkModel> {
        val result = ArrayList<CoinLinkModel>()
        with(coin) {
            if (!websiteUrl.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_language, stringResource.getString(R.string.label_website), websiteUrl))
            }
            if (!twitterUrl.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_twitter_x_icon, stringResource.getString(R.string.label_twitter), twitterUrl))
            }
            if (!redditUrl.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_reddit, stringResource.getString(R.string.label_reddit), redditUrl))
            }
            if (!telegramChannel.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_telegram, stringResource.getString(R.string.label_telegram), telegramChannel))
            }
            if (!bitcointalkThread.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_language, stringResource.getString(R.string.label_bitcointalk), bitcointalkThread))
            }
            if (!facebookUrl.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_network_facebook, stringResource.getString(R.string.label_facebook), facebookUrl))
            }
            if (!mediumUrl.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_network_medium, stringResource.getString(R.string.label_medium), mediumUrl))
            }
            if (!discordUrl.isNullOrEmpty()) {
                result.add(CoinLinkModel(R.drawable.ic_discord, stringResource.getString(R.string.label_discord), discordUrl))
            }
        }
        return result
    }

    fun explorerLinks(coin: Coin): List<CoinLinkModel> {
        return coin.explorers.map { explorer ->
            var name = UrlUtils.getDomainName(explorer)
            name = name.capitalize()
            val icon = when {
                explorer.contains("etherscan", true) -> R.drawable.ic_explorer_ethereum
                explorer.contains("polygonscan", true) -> R.drawable.outline_polygon_scan
                explorer.contains("snowtrace", true) -> R.drawable.ic_explorer_snowtrace
                else -> R.drawable.ic_language
            }
            CoinLinkModel(icon, name, explorer)
        }
    }

    /**
     * Looks up the resource id in the companion and reads its text, so the label follows the same
     * fallback as profitTypeResId.
     */
    fun profitTypeLabel(profitType: String): String = stringResource.getString(profitTypeResId(profitType))

    companion object {
        // Codes must match exactly and case-sensitively, so "H24" does not match "h24"; any
        // unmatched code falls to dashboard_total_summary instead of failing.
        fun profitTypeResId(type: String): Int {
            return when (type) {
                "ch" -> R.string.change_label
                "r" -> R.string.chart_provider_24h_label
                "lt" -> R.string.label_loss
                "all" -> R.string.profile_total_profit_percent_card_name
                "h24" -> R.string.filter_coins_preferences_title
                else -> R.string.dashboard_total_summary
            }
        }
    }
}
