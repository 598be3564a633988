package com.fenmetix.crypto.holdings.transactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ResponseCallback
import app.holders.BaseActivity
import app.portfolio.ui.IntentBundleExtras
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.TransactionType
import net.api.ApiClient

/**
 * The transaction type picker: the types the account's transactions hold (v3/transactions/types, a top-level array,
 * read by the chain ResponseCallback 26 -> portfolioSyncCoroutine -> transactionTypeDisplayJob into [adapter]), the
 * ones handed over ("TYPES_ARRAY_EXTRA") checked. A tap toggles a type and sets the result at once
 * (ActionClickListener kind 10); backing out without one cancels. A failed load takes the loader off and shows the
 * error (ResponseCallback 26's onError).
 */
class SelectTransactionTypeActivity : BaseActivity() {

    lateinit var adapter: SelectTransactionTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_transaction_type)
        @Suppress("UNCHECKED_CAST")
        val selected = (IntentBundleExtras.getTransactionTypes(intent) as ArrayList<TransactionType>?) ?: ArrayList()
        adapter = SelectTransactionTypeAdapter(selected)
        findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        setLoading(true)
        ApiClient.instance.getWithAuthHeaders(ApiClient.BASE_URL + "v3/transactions/types", ResponseCallback(this, 26))
    }

    /** The loader over the screen while the types load. */
    fun setLoading(loading: Boolean) = showProgress(loading)

    companion object {
        fun createIntent(context: Context, types: List<TransactionType>): Intent =
            Intent(context, SelectTransactionTypeActivity::class.java)
                .putParcelableArrayListExtra("TYPES_ARRAY_EXTRA", ArrayList(types))

        @Suppress("UNCHECKED_CAST")
        fun getTypesArrayFromData(data: Intent?): ArrayList<TransactionType>? =
            data?.let { IntentBundleExtras.getTransactionTypes(it) as ArrayList<TransactionType>? }
    }
}
