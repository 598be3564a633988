package com.fenmetix.crypto.portfolio_v2.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.R
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.DataSource
import app.data.PortfolioDataSource
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.labels2.LabelProvider
import app.mapper.PortfolioItemMapper
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.portfolio3.ReceiveViewModel
import app.portfolio3.PortfolioActionClickListener
import app.portfolio3.ReceiveListLoadTask
import app.portfolio3.selectPortfolio
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.NetworkModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.google.gson.Gson
import receivemapper.PortfolioReceiveMapper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Receive into a portfolio (extra "extra_key_portfolio_receive_model"): a wallet's own address, or for a
 * connected exchange the deposit address of a chosen coin on a chosen network
 * (v2/portfolios/<id>/deposit/currencies, v5/portfolios/<id>/deposit?coinId=), with its QR code to share.
 * The first commit's ReceiveViewModel loads and picks them; this screen shows what it publishes.
 */
class PortfoliosReceiveActivity : AppCompatActivity() {

    private lateinit var model: PortfolioReceiveModel
    private lateinit var viewModel: ReceiveViewModel

    /** The portfolio picked in the selection list (the first commit's PortfolioReceiveResultCallback kind 0). */
    private val selectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val selected = result.data?.let { IntentCompat.getParcelableExtra(it, "arg_selected_portfolio", PortfolioSelectionModel::class.java) }
        if (result.resultCode != RESULT_OK || selected == null) return@registerForActivityResult
        viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.Main) {
            viewModel.selectPortfolio(selected)
            viewModel.selectedReceiveModel?.let { showKind(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a model there is nothing to show.
        model = intent.getParcelableExtra(EXTRA_KEY_PORTFOLIO_RECEIVE_MODEL) ?: return finish()
        setContentView(R.layout.activity_portfolios_receive)
        viewModel = ViewModelProvider(this, Factory(application))[ReceiveViewModel::class.java]
        findViewById<TextView>(R.id.receive_portfolio_name).text = model.name
        // The portfolio to receive into: the selection list of the own portfolios (the first commit's
        // PortfolioActionClickListener kind 2 posts the intent model), the coin (kind 1) and the network (kind 0).
        findViewById<View>(R.id.receive_portfolio_name).setOnClickListener(PortfolioActionClickListener(viewModel, 2))
        findViewById<View>(R.id.container_receive_coin).setOnClickListener(PortfolioActionClickListener(viewModel, 1))
        findViewById<View>(R.id.container_receive_network).setOnClickListener(PortfolioActionClickListener(viewModel, 0))
        viewModel.portfolioChoiceLive.observe(this) { model ->
            model ?: return@observe
            viewModel.portfolioChoiceLive.value = null
            selectLauncher.launch(Intent(this, PortfolioSelectionActivity::class.java).putExtra("extra_key_portfolio_selection_intent_model", model))
        }
        viewModel.coinChoiceLive.observe(this) { list ->
            val coins = list?.toList() ?: return@observe
            viewModel.coinChoiceLive.value = null
            choose(R.string.receive_choose_coin, coins.map { it.coinModel.symbol }) { viewModel.onCoinSelected(coins[it]) }
        }
        viewModel.networkChoiceLive.observe(this) { list ->
            val networks = list?.toList() ?: return@observe
            viewModel.networkChoiceLive.value = null
            choose(R.string.receive_choose_network, networks.map { it.network.name.orEmpty() }) { viewModel.onNetworkSelected(networks[it]) }
        }
        findViewById<Button>(R.id.btn_portfolios_receive_share).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, findViewById<TextView>(R.id.receive_address).text.toString())
            startActivity(Intent.createChooser(send, getString(R.string.receive_share)))
        }
        viewModel.receiveNameLive.observe(this) { name -> name?.let { findViewById<TextView>(R.id.receive_portfolio_name).text = it } }
        viewModel.selectedCoinLive.observe(this) { coin -> (coin as? CoinModel)?.let { findViewById<TextView>(R.id.container_receive_coin).text = it.symbol } }
        viewModel.networkLive.observe(this) { network -> (network as? NetworkModel)?.let { findViewById<TextView>(R.id.container_receive_network).text = it.name } }
        viewModel.addressLive.observe(this) { showAddress(it) }
        viewModel.errorMessage.observe(this) { message -> if (message != null) showAddress(null, message) }
        showKind(model)
        if (savedInstanceState == null || viewModel.selectedReceiveModel == null) {
            viewModel.selectedReceiveModel = model
            viewModel.refreshReceiveState()
            // The own portfolios behind the portfolio choice (the first commit's ReceiveListLoadTask).
            viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.Main) { ReceiveListLoadTask(viewModel).run() }
        }
    }

    /** A wallet: its own address, on its chain (no coin to choose); else the coin and network rows. */
    private fun showKind(model: PortfolioReceiveModel) {
        findViewById<TextView>(R.id.receive_portfolio_name).text = model.name
        findViewById<View>(R.id.container_receive_coin).visibility = if (model.depositAddress != null) View.GONE else View.VISIBLE
        if (model.depositAddress != null) findViewById<TextView>(R.id.container_receive_network).text = model.blockchain
    }

    private fun choose(title: Int, names: List<String>, onChosen: (Int) -> Unit) {
        if (names.isEmpty()) return
        AlertDialog.Builder(this).setTitle(title).setItems(names.toTypedArray()) { _, which -> onChosen(which) }.show()
    }

    /**
     * The address and its QR code; none: the error line (the backend's message if it gave one), and nothing to
     * share.
     */
    private fun showAddress(address: String?, error: String? = viewModel.errorLive.value) {
        findViewById<TextView>(R.id.receive_address).text = address.orEmpty()
        val qr = findViewById<ImageView>(R.id.iv_receive_qr_image)
        findViewById<TextView>(R.id.tv_receive_qr_error).apply {
            visibility = if (address == null) View.VISIBLE else View.GONE
            text = if (error.isNullOrEmpty()) getString(R.string.receive_no_address) else error
        }
        findViewById<Button>(R.id.btn_portfolios_receive_share).isEnabled = address != null
        if (address == null) {
            qr.setImageBitmap(null)
            return
        }
        val matrix = QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        qr.setImageBitmap(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
    }

    private class Factory(val application: android.app.Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val gson = Gson()
            val cache = PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))
            val strings = StringProvider(application)
            return ReceiveViewModel(DispatcherProvider(), cache, PortfolioDataSource(cache), LabelProvider(strings, 0),
                PortfolioReceiveMapper(), PortfolioItemMapper(strings)) as T
        }
    }

    companion object {
        const val EXTRA_KEY_PORTFOLIO_RECEIVE_MODEL = "extra_key_portfolio_receive_model"
        private const val QR_SIZE = 400
    }
}
