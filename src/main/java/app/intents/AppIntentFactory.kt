/*
 * Builds the intents that open app screens. Every builder but the buy/sell one calls the base
 * factory's buildIntent with a target activity class and attaches that screen's inputs as extras.
 * Most pass a null bundle and put extras on the returned intent, while the analytics builder fills
 * a Bundle first. Extra keys are string literals that each receiving activity must read back
 * unchanged, and several keys are shared between builders.
 */
package app.intents

import navigation.BaseActivityIntentFactory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectOpenWalletActivity
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.scan_qr.ScanQrActivity

/**
 * Builds the intents that open the portfolio, transaction, QR scan and wallet connect screens.
 */
class AppIntentFactory : BaseActivityIntentFactory {

    /**
     * The context is handed to the base factory, which builds every intent below through buildIntent
     * (create).
     */
    constructor(context: Context) : super(context)

    fun createMultipleAccountsIntent(
        portfolio: ConnectionPortfolio?,
        list: List<Parcelable>,
    ): Intent {
        return buildIntent(null, MultipleAccountsActivity::class.java).apply {
            // The portfolio is written even when null, so the receiver gets a null value under
            // this key.
            putExtra("EXTRA_KEY_CONNECTION_PORTFOLIO", portfolio)
            // The list is copied into a new ArrayList because putParcelableArrayListExtra only
            // accepts an ArrayList.
            putParcelableArrayListExtra(
                "EXTRA_KEY_MULTIPLE_ACCOUNTS_LIST",
                ArrayList(list)
            )
        }
    }

    fun createAddTransactionIntent(
        coin: Coin?,
        portfolioId: String? = null,
        portfolioSelectionType: PortfolioSelectionType? = null
    ): Intent {
        return buildIntent(null, AddTransactionActivity::class.java).apply {
            // The coin is always written, null included, but the two optional inputs below are
            // added only when usable, so their keys are absent rather than null.
            putExtra("EXTRA_KEY_COIN", coin)
            // isNullOrEmpty skips both null and "", so createAddTransactionIntent(coin, "") adds
            // no portfolio id key.
            if (!portfolioId.isNullOrEmpty()) {
                putExtra("extra_key_portfolio_id", portfolioId)
            }
            if (portfolioSelectionType != null) {
                // The cast picks putExtra's Parcelable overload; the analytics builder stores the
                // same type under the same key with putParcelable.
                putExtra(
                    "extra_key_portfolio_selection_type",
                    portfolioSelectionType as Parcelable,
                )
            }
        }
    }

    fun createPortfolioSelectionIntent(
        intentModel: PortfolioSelectionIntentModel
    ): Intent {
        return buildIntent(null, PortfolioSelectionActivity::class.java).apply {
            // Assigning flags replaces any flags buildIntent set. With CLEAR_TOP plus SINGLE_TOP,
            // an existing PortfolioSelectionActivity in the task has the activities above it
            // finished and gets this intent through onNewIntent instead of being recreated, so it
            // must read the new model there.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("extra_key_portfolio_selection_intent_model", intentModel)
        }
    }

    /** The swap screen (SwapActivity) from the plus menu's buy / sell row (MivoLinItemClickHandler kind 0, counted as a swap button's tap). */
    fun getBuySellCryptoIntent(source: String): Intent = app.helpers.BooleanStringUtils.buildPreselectionIntent(this, source)

    fun createScanQrIntent(): Intent {
        return buildIntent(null, ScanQrActivity::class.java)
    }

    fun createWalletConnectRequestIntent(
        packageName: String?,
        uri: String?,
        method: String?,
        params: String?,
    ): Intent {
        // All four values are stored as given, so a null argument becomes a key holding null
        // rather than a missing key.
        return buildIntent(null, WalletConnectRequestActivity::class.java).apply {
            putExtra("extra_package_name", packageName)
            putExtra("extra_wc_url", uri)
            putExtra("extra_wc_method", method)
            putExtra("extra_wc_params", params)
        }
    }

    fun createWalletConnectOpenWalletIntent(
        packageName: String?,
        uri: String?
    ): Intent {
        // Reuses the request intent's package and URL keys, so both wallet connect screens can
        // read them the same way.
        return buildIntent(null, WalletConnectOpenWalletActivity::class.java).apply {
            putExtra("extra_package_name", packageName)
            putExtra("extra_wc_url", uri)
        }
    }

    fun createWalletExplorerIntent(address: String, blockchain: String?): Intent {
        // The model goes under the same key createPortfolioIntent uses, and its other fields keep
        // the constructor's defaults.
        return buildIntent(null, WalletExplorerActivity::class.java).apply {
            putExtra(
                "extra_key_portfolio_intent_model",
                // The model's explorer fields: the address, and the blockchain as its source.
                PortfolioIntentModel(walletExplorerAddress = address, walletExplorerSource = blockchain)
            )
        }
    }

    /**
     * The portfolio screen with [model] (DiscoverDetailsCallback kind 2): the built portfolio
     * screen is HomeActivity's Portfolio section, so the intent goes there with the "portfolio" source it opens
     * (MainViewModel.parseSourceTab) and the model under the key the section reads. The model may be null
     * (the PortfolioActivity intent).
     */
    fun createPortfolioIntent(model: PortfolioIntentModel?): Intent =
        buildIntent(null, com.fenmetix.crypto.home.HomeActivity::class.java).apply {
            putExtra("source", "portfolio")
            putExtra("extra_key_portfolio_intent_model", model)
        }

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
        // The extras go into a Bundle handed to buildIntent instead of onto the returned intent;
        // null strings and a null section are stored as null values.
        return buildIntent(Bundle().apply {
            putString("extra_key_portfolio_id", portfolioId)
            putString("extra_key_connection_id", connectionId)
            // The selection type is required here, unlike in createAddTransactionIntent, so this
            // key is always present.
            putParcelable(
                "extra_key_portfolio_selection_type",
                portfolioSelectionType
            )
            putString("extra_key_blockchain", blockchain)
            putString("extra_key_account_type", accountType)
            putParcelable("extra_key_analytics_section_type", section)
            putString("extra_key_shared_token", sharedToken)
            putString("extra_key_portfolio_logo", portfolioLogo)
            // A Bundle can't hold a null Int, so the badge key is left out when no icon is given;
            // a reader calling getInt then gets 0.
            portfolioBadgeIconRes?.let { putInt("extra_key_portfolio_badge_icon", it) }
            putBoolean("extra_key_balances_force_hidden", balancesForceHidden)
        }, PortfolioAnalyticsActivity::class.java)
    }
}
