package com.fenmetix.crypto.portfolio.connection.support_portfolios

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.core.analytics.ConnectionSource
import com.fenmetix.crypto.models_kt.ConnectionPortfolio
import com.fenmetix.crypto.onboarding.repository.OnBoardingPortfoliosRepository
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import kotlinx.coroutines.launch

/**
 * TEMP connections_walletconnect: the screen listing the exchanges or wallets a portfolio can be
 * connected to (missing from the first commit). It lists the connections of the kind asked for that
 * the backend offers (v7/portfolios/support); a row opens the connection hub on it
 * (NewConnectionActivity.createIntent, as the first commit's PortfolioActionHandler does), and a
 * connection made there ends this screen with RESULT_OK.
 */
class ConnectionPortfoliosActivity : AppCompatActivity() {

    private val connectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, it.data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getStringExtra(EXTRA_TYPE) ?: ConnectionPortfolio.PortfolioType.EXCHANGE.name
        val source = intent.getStringExtra(EXTRA_SOURCE)
        title = type.lowercase().replaceFirstChar { it.uppercase() }
        val rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        rows.addView(TextView(this).apply { text = title; setPadding(48, 40, 48, 40) })
        setContentView(ScrollView(this).apply { addView(rows) })
        lifecycleScope.launch {
            val offered = runCatching { OnBoardingPortfoliosRepository().getPortfolios(100, 0, null) }.getOrDefault(emptyList())
            offered.map { it.connectionPortfolio }
                .filter { if (type == ConnectionPortfolio.PortfolioType.WALLET.name) it.isWallet() else it.isExchange() }
                .forEach { portfolio ->
                    rows.addView(TextView(this@ConnectionPortfoliosActivity).apply {
                        text = portfolio.name
                        setPadding(48, 32, 48, 32)
                        setOnClickListener {
                            connectionLauncher.launch(NewConnectionActivity.createIntent(this@ConnectionPortfoliosActivity, portfolio, source, false))
                        }
                    })
                }
        }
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
