package com.fenmetix.crypto.portfolio.connection.ledger_connection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.IntentCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.DataSource
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LedgerWallet
import com.fenmetix.crypto.portfolio.connection.connect_wallet.BaseConnectWalletFragment
import com.google.gson.Gson
import ledger.LedgerConnectionObserver
import ledger.LedgerConnectionViewModel
import ledger.LedgerWalletsAdapter

/**
 * The connection hub's Ledger page (LEDGER_LIVE_QR). Its button opens the QR loop (ScanLedgerQrLoopActivity) on
 * Ledger Live's animated code; the accounts it returns replace the intro with their list, where the user picks
 * those to add.
 */
class LedgerConnectionFragment : BaseConnectWalletFragment() {

    override val viewModel: LedgerConnectionViewModel
        get() = getVm() as LedgerConnectionViewModel

    lateinit var scrollView: ScrollView
    lateinit var recyclerView: RecyclerView
    lateinit var actionButton: AppCompatButton
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var timeOutDescription: TextView
    lateinit var adapter: LedgerWalletsAdapter

    /** The wallets picked in the list (WalletSelectClickListener). */
    val selectedWallets = ArrayList<LedgerWallet>()

    private val scanLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                (result.data?.getSerializableExtra(ScanLedgerQrLoopActivity.EXTRA_LEDGER_WALLET_ARRAY) as ArrayList<LedgerWallet>?)
                    ?.let { viewModel.connectionState.value = it }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setVm(ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val app = requireActivity().application
                return LedgerConnectionViewModel(PortfolioCache(Gson(), PortfolioMapper(), DataSource(app, Gson()))) as T
            }
        })[LedgerConnectionViewModel::class.java])
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ledger_connection, container, false)
        scrollView = view.findViewById(R.id.ledger_intro)
        recyclerView = view.findViewById(R.id.ledger_wallets)
        actionButton = view.findViewById(R.id.ledger_action)
        refreshLayout = view.findViewById(R.id.ledger_refresh)
        timeOutDescription = view.findViewById(R.id.ledger_timeout)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = LedgerWalletsAdapter(selectedWallets, viewModel)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        refreshLayout.isEnabled = false
        actionButton.setOnClickListener {
            // until accounts are read, the button reads Ledger Live's code
            if (recyclerView.visibility != View.VISIBLE) scanLauncher.launch(Intent(requireContext(), ScanLedgerQrLoopActivity::class.java))
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun observeState() {
        viewModel.loadingEvent.observe(viewLifecycleOwner, Observer { LedgerConnectionObserver(this, 0)(it) })
        viewModel.connectionState.observe(viewLifecycleOwner, Observer { LedgerConnectionObserver(this, 4)(it) })
    }

    /** The hint that a scan is taking long. */
    fun setTimeoutVisible(visible: Boolean) {
        timeOutDescription.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
