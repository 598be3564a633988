package com.walletconnect

import android.content.Context
import android.content.Intent
import app.analytics.AppPreferences
import app.intents.AppIntentFactory
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.scan_qr.ScanQrActivity

/**
 * R8-repackaged app class (an intent factory merged with a kind): the wallet-address scan, given the address
 * typed so far, the screen's analytics source and whether the code read is to be validated; the scan answers
 * the code under "extra_key_qr"; kind 6 the analytics screen (buildAnalyticsIntent).
 */
class IntentBuilder(private val context: Context, private val kind: Int) {
    fun buildIntent(address: String?, source: String?, validate: Boolean): Intent =
        Intent(context, ScanQrActivity::class.java)
            .putExtra("extra_key_address", address)
            .putExtra("EXTRA_KEY_SOURCE", source)
            .putExtra("extra_key_validate", validate)

    /**
     * Kind 6 (home.more.MoreFeaturesFragment's analytics row): the portfolio analytics screen on [portfolioId] (null:
     * the whole list), as AppIntentFactory builds it.
     */
    fun buildAnalyticsIntent(portfolioId: String?, connectionId: String?, selectionType: PortfolioSelectionType): Intent =
        AppIntentFactory(context).createPortfolioAnalyticsIntent(
            portfolioId, connectionId, selectionType, null, null, null, false, null, null, AppPreferences.getPlanType()
        )
}
