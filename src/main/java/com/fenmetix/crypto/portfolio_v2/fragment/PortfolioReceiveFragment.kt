package com.fenmetix.crypto.portfolio_v2.fragment

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.callbacks3.DispatchingLambda
import app.data.DataSource
import app.data.PortfolioDataSource
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.labels2.LabelProvider
import app.mapper.PortfolioItemMapper
import app.mapper.PortfolioMapper
import app.portfolio.ui.PortfolioReceiveCallback
import app.portfolio.ui.PortfolioReceiveResultCallback
import app.portfolio2.PortfolioCache
import app.portfolio3.PortfolioActionClickListener
import app.portfolio3.ReceiveListLoadTask
import app.portfolio3.ReceiveViewModel
import app.ui.binding.PortfolioReceiveBinding
import app.news.DialogIcon
import app.ui.misc.ReceiveTooltip
import app.viewholder.EventSink
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import receivemapper.PortfolioReceiveMapper

/**
 * The receive screen. It shows where coins sent to a portfolio arrive: a wallet's own address, or a connected
 * exchange's deposit address for a chosen coin on a chosen network, with its QR code. ReceiveViewModel loads and
 * picks them; each thing it publishes goes to PortfolioReceiveCallback under its kind. The receive model comes
 * from the host activity's intent ("extra_key_portfolio_receive_model"); the host lives only as long as this
 * sheet.
 */
class PortfolioReceiveFragment : Hilt_PortfolioReceiveFragment<PortfolioReceiveBinding>() {

    internal lateinit var viewModel: ReceiveViewModel

    /** The additional fields of the address (label and value rows; a value's tap copies it). */
    var eventSink: EventSink? = null

    val tooltip: Lazy<ReceiveTooltip> = lazy { DialogIcon(6)() as ReceiveTooltip }

    val portfolioSelectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PortfolioReceiveResultCallback(this, 0))
    val coinSelectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PortfolioReceiveResultCallback(this, 1))
    val networkSelectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PortfolioReceiveResultCallback(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, Factory(requireActivity().application))[ReceiveViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a model there is nothing to show.
        val model = IntentCompat.getParcelableExtra(requireActivity().intent, EXTRA_KEY_PORTFOLIO_RECEIVE_MODEL, PortfolioReceiveModel::class.java)
            ?: return requireActivity().finish()
        val binding = this.binding!!
        eventSink = EventSink(PortfolioReceiveCallback(this, 19))
        binding.rvReceiveAdditionalFields.adapter = eventSink
        binding.ivBack.setOnClickListener { PortfolioReceiveCallback(this, 17).invoke(it) }
        binding.btnPortfoliosReceiveShare.setOnClickListener { PortfolioReceiveCallback(this, 18).invoke(it) }
        binding.addressView.setOnClickListener { viewModel.addressLive.value?.let(PortfolioReceiveCallback(this, 19)) }
        // The portfolio (its image and name) opens the own portfolios, the coin and network rows their lists
        // (PortfolioActionClickListener kinds 2, 1, 0); a multi-chain wallet's chain its chains.
        binding.portfolioSelectionView.setOnClickListener(PortfolioActionClickListener(viewModel, 2))
        binding.tvPortfoliosReceiveName.setOnClickListener(PortfolioActionClickListener(viewModel, 2))
        binding.containerReceiveCoin.setOnClickListener(PortfolioActionClickListener(viewModel, 1))
        binding.containerReceiveNetwork.setOnClickListener(PortfolioActionClickListener(viewModel, 0))
        binding.networkSelectionViewReceive.setOnClickListener { PortfolioReceiveCallback(this, 14).invoke(it) }

        val owner = viewLifecycleOwner
        viewModel.errorMessage.observe(owner) { it?.let { message -> viewModel.errorMessage.value = null; PortfolioReceiveCallback(this, 0).invoke(message) } }
        viewModel.portfolioChoiceLive.observe(owner) { it?.let { choice -> viewModel.portfolioChoiceLive.value = null; PortfolioReceiveCallback(this, 1).invoke(choice) } }
        viewModel.additionalFieldsLive.observe(owner) { PortfolioReceiveCallback(this, 2).invoke(it.orEmpty()) }
        viewModel.additionalInfoLive.observe(owner, PortfolioReceiveCallback(this, 3)::invoke)
        viewModel.errorLive.observe(owner) { it?.let { message -> viewModel.errorLive.value = null; PortfolioReceiveCallback(this, 5).invoke(message) } }
        viewModel.loading.observe(owner) { PortfolioReceiveCallback(this, 6).invoke(it == true) }
        viewModel.selectedCoinLive.observe(owner, PortfolioReceiveCallback(this, 8)::invoke)
        viewModel.networkLive.observe(owner, PortfolioReceiveCallback(this, 9)::invoke)
        viewModel.selectionLive.observe(owner, PortfolioReceiveCallback(this, 10)::invoke)
        viewModel.receiveNameLive.observe(owner, PortfolioReceiveCallback(this, 11)::invoke)
        viewModel.coinChoiceLive.observe(owner) { it?.let { coins -> viewModel.coinChoiceLive.value = null; PortfolioReceiveCallback(this, 12).invoke(ArrayList(coins)) } }
        viewModel.networkChoiceLive.observe(owner) { it?.let { networks -> viewModel.networkChoiceLive.value = null; PortfolioReceiveCallback(this, 13).invoke(ArrayList(networks)) } }
        viewModel.portfolioSelectionsLive.observe(owner) { it?.let { items -> binding.portfolioSelectionView.setItems(viewModel.selectedReceiveModel?.id, items) } }
        viewModel.addressLive.observe(owner) { showAddress(it) }

        if (savedInstanceState == null || viewModel.selectedReceiveModel == null) {
            viewModel.selectedReceiveModel = model
            viewModel.refreshReceiveState()
            // The own portfolios behind the portfolio choice (ReceiveListLoadTask).
            viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.Main) { ReceiveListLoadTask(viewModel).run() }
        }
    }

    /**
     * The address (its start and end in bold, DispatchingLambda kind 23) and its QR code (kind 16); none: the
     * error line in place of the QR code, and nothing to share.
     */
    private fun showAddress(address: String?) {
        val binding = this.binding ?: return
        binding.containerReceiveQr.visibility = if (address == null) View.GONE else View.VISIBLE
        binding.tvReceiveQrError.visibility = if (address == null) View.VISIBLE else View.GONE
        binding.btnPortfoliosReceiveShare.isEnabled = address != null
        DispatchingLambda(23, this, viewModel).invoke(address?.let { listOf(it.take(SEGMENT), it.takeLast(SEGMENT)) }.orEmpty())
        if (address == null) {
            binding.ivReceiveQr.setImageBitmap(null)
            return
        }
        val matrix = QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        PortfolioReceiveCallback(this, 16).invoke(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
    }

    /**
     * The line under the portfolio (PortfolioReceiveCallback kind 7 sets it; an error, kinds 0 and 5, clears it); no
     * text hides it.
     */
    fun setSelectionText(text: String?) {
        binding?.tvPortfolioDesc?.apply {
            this.text = text
            visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }

    /** Closing the sheet leaves the screen: its host activity goes with it. */
    override fun dismiss() {
        activity?.finish()
    }

    private class Factory(val application: Application) : ViewModelProvider.Factory {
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
        private const val SEGMENT = 4
    }
}
