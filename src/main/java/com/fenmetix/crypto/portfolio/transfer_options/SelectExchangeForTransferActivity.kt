package com.fenmetix.crypto.portfolio.transfer_options

import android.os.Bundle
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseActivity
import app.holders.DispatcherProvider
import app.repository.AlertRepository
import app.viewholder.EventSink
import app.viewholder.TransferCallback
import app.viewholder.TransferOptionsViewModel
import app.viewholder.loadExchanges
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import kotlinx.coroutines.launch

/**
 * The transfer options' "exchange" option opens it with the coin under EXTRA_KEY_COIN
 * (app.ui.callbacks2.LambdaDispatcher 8), TransferCallback fills [selectTransferOptionsAdapter] (EventSink kind 0),
 * shows progress and errors and returns the tapped pair under EXTRA_KEY_EXCHANGE_PAIR, and ActivityCallback 26
 * injects it (BaseActivity.ensureInitialized). The exchanges trading the coin (loadExchanges) are grouped under their
 * first letter; the search field filters them (the view model's LambdaDispatcher 9).
 */
class SelectExchangeForTransferActivity : BaseActivity() {

    val selectTransferOptionsAdapter = EventSink()

    private val viewModel: TransferOptionsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TransferOptionsViewModel(DispatcherProvider(), AlertRepository()) as T
        })[TransferOptionsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_exchange_for_transfer)
        findViewById<AppActionBar>(R.id.app_action_bar).apply {
            setTitle(getString(R.string.label_please_select_exchange))
            setupBackButton(this@SelectExchangeForTransferActivity)
        }
        viewModel.selectedCoin = intent.getParcelableExtra("EXTRA_KEY_COIN")
        selectTransferOptionsAdapter.listener = TransferCallback(this, 0)
        findViewById<RecyclerView>(R.id.rv_select_exchange).apply {
            layoutManager = LinearLayoutManager(this@SelectExchangeForTransferActivity)
            adapter = selectTransferOptionsAdapter
        }
        viewModel.loading.observe(this) { TransferCallback(this, 1).invoke(it) }
        viewModel.errorMessage.observe(this) { TransferCallback(this, 2).invoke(it) }
        viewModel.exchanges.observe(this) { TransferCallback(this, 3).invoke(it) }
        findViewById<EditText>(R.id.et_search_exchange).doAfterTextChanged { viewModel.retryAction.invoke(it?.toString().orEmpty()) }
        viewModel.viewModelScope.launch(viewModel.exceptionHandler, block = loadExchanges(viewModel))
    }
}
