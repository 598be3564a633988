package com.fenmetix.crypto.portfolio.connection.support_portfolios

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.analytics.ConnectionSource
import com.fenmetix.crypto.models_kt.ConnectionPortfolio

/**
 * TEMP connections_walletconnect: the screen listing the exchanges or wallets a portfolio can be
 * connected to (missing from the first commit). Nothing can be connected here: the stand-in backend
 * offers no connections, so it names the kind asked for and what the user would connect.
 */
class ConnectionPortfoliosActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getStringExtra(EXTRA_TYPE) ?: ConnectionPortfolio.PortfolioType.EXCHANGE.name
        title = type.lowercase().replaceFirstChar { it.uppercase() }
        setContentView(TextView(this).apply { text = title })
    }

    companion object {
        private const val EXTRA_TYPE = "EXTRA_KEY_PORTFOLIO_TYPE"
        private const val EXTRA_SOURCE = "EXTRA_KEY_SOURCE"

        @JvmStatic
        fun createIntent(context: Context, type: ConnectionPortfolio.PortfolioType, source: ConnectionSource): Intent =
            Intent(context, ConnectionPortfoliosActivity::class.java).putExtra(EXTRA_TYPE, type.name)
                .putExtra(EXTRA_SOURCE, source.source)
    }
}
