package com.fenmetix.crypto.portfolio.connection.support_portfolios

import chart.ui.CallbackAdapter
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.analytics.ConnectionSource
import app.holders.BaseActivity
import app.ui.actions.LazyAction
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.ActivityConnectionPortfoliosBinding
import com.fenmetix.crypto.models_kt.ConnectionPortfolio
import connection.dto.ConnectionFilterType
import portfolio.connection.ui.ConnectionPortfoliosCallback
import portfolio.connection.ui.ConnectionPortfoliosViewModel
import portfolio.connection.ui.PortfolioActionHandler
import portfolio.connection.ui.PortfolioAdapter

/**
 * The searchable list of the exchanges and wallets a portfolio can be connected to: the view model
 * (ConnectionPortfoliosViewModel) loads the connections offered (v7/portfolios/support), the search bar narrows
 * them as typed (ConnectionPortfoliosCallback, debounced), the rows are PortfolioAdapter and holder, and
 * PortfolioActionHandler follows the lists, the progress, the errors and a tapped row: past the free plan's
 * portfolio limit the plans screen opens, else the connection hub on that connection
 * (NewConnectionActivity.createIntent); a connection made there ends this screen with RESULT_OK.
 */
class ConnectionPortfoliosActivity : BaseActivity() {

    lateinit var binding: ActivityConnectionPortfoliosBinding
    lateinit var viewModel: ConnectionPortfoliosViewModel
    lateinit var adapter: PortfolioAdapter
    var mediaPlayer: MediaPlayer? = null

    /** The connection hub on a tapped connection; a connection made there ends this screen with it (chart.ui.CallbackAdapter kind 10). */
    val connectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { CallbackAdapter(this, 10).onActivityResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConnectionPortfoliosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBar.setTitle(getString(R.string.label_connect_exchange_or_wallet))
        viewModel = ViewModelProvider(this)[ConnectionPortfoliosViewModel::class.java]
        viewModel.source = intent.getStringExtra(EXTRA_SOURCE)
        // every connection offered; the search narrows them
        viewModel.selectedType = ConnectionFilterType.ALL.type
        // LazyAction 16: the rows' adapter, a tap going to PortfolioActionHandler 3
        adapter = LazyAction(this, 16)() as PortfolioAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.tertiaryView.addSearchListener(ConnectionPortfoliosCallback(this, 1))
        binding.tertiaryView.addSearchListener(ConnectionPortfoliosCallback(this, 0))
        viewModel.portfolios.observe(this, Observer { PortfolioActionHandler(this, 0)(it) })
        viewModel.loading.observe(this, Observer { PortfolioActionHandler(this, 1)(it) })
        viewModel.errorMessage.observe(this, Observer { it?.let { message -> PortfolioActionHandler(this, 2)(message) } })
        viewModel.reloadPortfolios()
    }

    override fun onDestroy() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TYPE = "EXTRA_KEY_PORTFOLIO_TYPE"
        private const val EXTRA_SOURCE = "EXTRA_KEY_SOURCE"

        @JvmStatic
        fun createIntent(context: Context, type: ConnectionPortfolio.PortfolioType, source: ConnectionSource): Intent =
            Intent(context, ConnectionPortfoliosActivity::class.java).putExtra(EXTRA_TYPE, type.name)
                .putExtra(EXTRA_SOURCE, source.source)

        /** Opened by an analytics page's connect button (PortfolioAnalyticsCallback kind 1); [source] is the page's. */
        @JvmStatic
        fun createIntent(context: Context, filterType: ConnectionFilterType, source: String?): Intent = createIntent(
            context,
            if (filterType == ConnectionFilterType.WALLET) ConnectionPortfolio.PortfolioType.WALLET else ConnectionPortfolio.PortfolioType.EXCHANGE,
            ConnectionSource.PORTFOLIO
        ).putExtra(EXTRA_SOURCE, source)
    }
}
