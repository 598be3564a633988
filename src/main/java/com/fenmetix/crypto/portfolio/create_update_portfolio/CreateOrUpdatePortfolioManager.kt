/*
 * Builds intents for the portfolio create and edit flows. Editing an existing portfolio opens the
 * generic screen by its identifier, while creation is routed by portfolio type to an exchange,
 * wallet or platform screen, falling back to the generic screen for any other type. It also builds
 * the result intent that carries a portfolio id back to the caller.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio

import android.content.Context
import android.content.Intent
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.create_update_portfolio.exchange.CreateExchangeActivity
import com.fenmetix.crypto.portfolio.create_update_portfolio.platform.CreatePlatformActivity
import com.fenmetix.crypto.portfolio.create_update_portfolio.wallet.CreateWalletActivity

private const val EXTRA_KEY_PORTFOLIO_ID = "EXTRA_KEY_PORTFOLIO_ID"

object CreateOrUpdatePortfolioManager {
    /**
     * Result payload for setResult; a null id is still put under the key, as a null extra.
     */
    fun createDataIntent(portfolioId: String?): Intent {
        val data = Intent()
        data.putExtra(EXTRA_KEY_PORTFOLIO_ID, portfolioId)
        return data
    }

    fun createIntent(pContext: Context, pPortfolio: PortfolioKt): Intent {
        return CreateOrUpdatePortfolioActivity.createIntent(pContext, pPortfolio.identifier)
    }

    @JvmOverloads
    fun createIntent(pContext: Context, pPortfolioType: PortfolioKt.Type, pSource: String, pSelectedId: String? = null): Intent {
        // Each of these three types gets its own activity with the source and optional preselected
        // id; any other type reaches the generic screen with only its type value, so pSource and
        // pSelectedId are not passed on.
        if (pPortfolioType == PortfolioKt.Type.API_KEY) {
            return CreateExchangeActivity.createIntent(pContext, pSource, pSelectedId)
        } else if (pPortfolioType == PortfolioKt.Type.WALLET) {
            return CreateWalletActivity.createIntent(pContext, pSource, pSelectedId)
        } else if (pPortfolioType == PortfolioKt.Type.PLATFORM) {
            return CreatePlatformActivity.createIntent(pContext, pSource, pSelectedId)
        }
        return CreateOrUpdatePortfolioActivity.createIntent(pContext, pPortfolioType.value)
    }
}
