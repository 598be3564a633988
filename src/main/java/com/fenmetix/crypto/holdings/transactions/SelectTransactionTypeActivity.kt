package com.fenmetix.crypto.holdings.transactions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.TransactionType
import net.api.ApiClient
import net.api.ResponseCallback
import org.json.JSONObject

/**
 * The transaction type picker (missing from the first commit, written from its callers): the
 * types the account's transactions hold (v7/transactions/types), the ones handed over checked;
 * Done returns the checked ones (none: every type).
 */
class SelectTransactionTypeActivity : AppCompatActivity() {

    private val boxes = ArrayList<Pair<TransactionType, CheckBox>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selected = IntentCompat.getParcelableArrayListExtra(intent, EXTRA_KEY_TYPES, TransactionType::class.java)
            .orEmpty()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val done = Button(this).apply { setText(R.string.label_done) }
        list.addView(done)
        setContentView(list)
        done.setOnClickListener {
            val types = ArrayList(boxes.filter { it.second.isChecked }.map { it.first })
            setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_KEY_TYPES, types))
            finish()
        }
        ApiClient.instance.getWithAuthHeaders(ApiClient.BASE_URL + "v7/transactions/types", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val types = JSONObject(response).getJSONArray("types")
                for (i in 0 until types.length()) {
                    val type = TransactionType.fromJson(types.getJSONObject(i)) ?: continue
                    val box = CheckBox(this@SelectTransactionTypeActivity).apply {
                        text = type.name
                        isChecked = selected.any { it.type == type.type }
                    }
                    boxes += type to box
                    list.addView(box, list.childCount - 1)
                }
            }

            override fun onError(error: String?) {
                Toast.makeText(this@SelectTransactionTypeActivity, error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    companion object {
        private const val EXTRA_KEY_TYPES = "EXTRA_KEY_TYPES"

        fun createIntent(context: Context, types: List<TransactionType>): Intent =
            Intent(context, SelectTransactionTypeActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_KEY_TYPES, ArrayList(types))

        fun getTypesArrayFromData(data: Intent?): ArrayList<TransactionType>? =
            data?.let { IntentCompat.getParcelableArrayListExtra(it, EXTRA_KEY_TYPES, TransactionType::class.java) }
    }
}
