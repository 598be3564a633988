/*
 * Shows the transfer options passed in the launching intent and returns the user's pick to the
 * caller as an activity result. onCreate reads the extras, sets the bar title, attaches an empty
 * adapter, then filters the list by direction and, in exchange mode, drops external options before
 * handing it to the adapter. A pick can come back directly through finishWithResult or from a
 * nested picker through onActivityResult. Both paths end in finishWithResult.
 */
package com.fenmetix.crypto.portfolio.transfer.transfer_options

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseKtActivity
import app.shared.core.portfolio.transfer.options.TransferOptionsAdapter
import app.ui.callbacks2.LambdaDispatcher
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.widgets.AppActionBar

class TransferOptionsActivity : BaseKtActivity() {
    private lateinit var transferOptionsAdapter: TransferOptionsAdapter
    /**
     * Filled from the intent and then overwritten in place by the direction filter, so after
     * onCreate it holds only options that match isFrom.
     */
    private val transferOptions = mutableListOf<TransferOptions>()
    var coin: Coin? = null
    /**
     * Defaults to true when the extra is missing. It picks both the title and whether isFrom or
     * isTo is used to filter.
     */
    private var isFrom: Boolean = true
    var isExchange: Boolean = false
    /**
     * Public and mutable. finishWithResult sends whatever it holds, so an empty string is returned
     * if nothing set it first.
     */
    var transferOptionsId = ""

    /**
     * Returns the picked value with the exchange flag and transferOptionsId so the caller can tell
     * which selection came back; transferOptionsId is the picked option's id, set by the adapter's callback.
     */
    fun finishWithResult(
        returnValue: String?
    ) {
        val intent = Intent()
        intent.putExtra("EXTRA_KEY_EXCHANGE", returnValue)
        intent.putExtra("EXTRA_KEY_IS_EXTRA", isExchange)
        intent.putExtra("EXTRA_KEY_TRANSFER_OPTIONS_ID", transferOptionsId)
        // The result is set before finish so the caller receives RESULT_OK with these three
        // extras.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123: request code of the exchange pair picker
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Only a non-null pair value finishes this screen. A null value leaves it open, and so
            // does any other request code or result code.
            val returnedValue = data?.getStringExtra("EXTRA_KEY_EXCHANGE_PAIR")
            if (returnedValue != null) {
                finishWithResult(returnedValue)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_options)
        coin = intent.getParcelableExtra("EXTRA_KEY_COIN")
        isFrom = intent.getBooleanExtra("EXTRA_KEY_IS_FROM", true)
        isExchange = intent.getBooleanExtra("EXTRA_KEY_IS_EX", false)
        val transferOptionsList =
            intent.getParcelableArrayListExtra<TransferOptions>("EXTRA_KEY_IS_FROM_LIST")
        // If the list extra is missing, transferOptions stays empty and the adapter ends up with
        // no items.
        transferOptionsList?.forEach { transferOptions.add(it) }
        if (isFrom) {
            findViewById<AppActionBar>(R.id.app_action_bar).setTitle(getString(R.string.label_sent_receive_from))
        } else {
            findViewById<AppActionBar>(R.id.app_action_bar).setTitle(getString(R.string.label_sent_receive_to))
        }
        // The adapter starts with no items. Its items are assigned only after the filtering below.
        transferOptionsAdapter =
            TransferOptionsAdapter(emptyList()).apply {
                // Each adapter callback value goes to a new LambdaDispatcher built around this
                // activity.
                callback = { LambdaDispatcher(this@TransferOptionsActivity, 8).invoke(it) }
            }
        val linearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.rv_transfer_options).apply {
            layoutManager = linearLayoutManager
        }
        findViewById<RecyclerView>(R.id.rv_transfer_options).adapter = transferOptionsAdapter

        // Example: options A (isFrom only), B (isTo only) and C (both). When isFrom is true, A and
        // C are kept; when it is false, B and C are kept.
        if (isFrom) {
            val filteredTransfersFrom = mutableListOf<TransferOptions>()
            for (transferOption in transferOptions) {
                if (transferOption.isFrom) {
                    filteredTransfersFrom.add(transferOption)
                }
            }
            with(transferOptions) {
                clear()
                addAll(filteredTransfersFrom)
            }
        } else {
            val filteredTransfersTo = mutableListOf<TransferOptions>()
            for (transferOption in transferOptions) {
                if (transferOption.isTo) {
                    filteredTransfersTo.add(transferOption)
                }
            }
            with(transferOptions) {
                clear()
                addAll(filteredTransfersTo)
            }
        }
        // Exchange mode gives the adapter a separate list without external options, and
        // transferOptions keeps the direction-filtered set. Otherwise the adapter is given
        // transferOptions itself.
        if (isExchange) {
            val filteredTransfers = mutableListOf<TransferOptions>()
            for (transferOption in transferOptions) {
                if (!transferOption.isExternal) {
                    filteredTransfers.add(transferOption)
                }
            }
            transferOptionsAdapter.items = filteredTransfers
            // The whole list is replaced, so a full data-set refresh is used.
            transferOptionsAdapter.notifyDataSetChanged()
        } else {
            transferOptionsAdapter.items = transferOptions
            transferOptionsAdapter.notifyDataSetChanged()
        }
    }
}
