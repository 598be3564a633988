package com.fenmetix.crypto.portfolio_v2.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.portfolio.TransactionTypeResponseDTO
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import net.api.ApiClient
import net.api.ResponseCallback
import com.google.gson.Gson
import java.net.URLEncoder
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The history filter: a date range (from the start of its first day to the end of its last) and the
 * transaction types the shown portfolios hold (v7/transactions/types), Reset and Apply. Apply stays off while the edited filter equals the applied one; the filter goes back
 * under "extra_key_filter_model".
 */
class PortfolioHistoryFilterActivity : AppCompatActivity() {

    private lateinit var applied: PortfolioHistoryFilterModel
    private lateinit var filterModel: PortfolioHistoryFilterModel
    private val boxes = mutableListOf<Pair<TransactionTypeModel, CheckBox>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portfolio_history_filter)
        applied = intent.getParcelableExtra(EXTRA_FILTER_MODEL) ?: PortfolioHistoryFilterModel()
        filterModel = applied.copy(selectedTransactionTypes = ArrayList(applied.selectedTransactionTypes))
        val selectionType = intent.getParcelableExtra(EXTRA_SELECTION_TYPE) ?: PortfolioSelectionType.MY_PORTFOLIOS
        findViewById<Button>(R.id.history_filter_from).setOnClickListener { pickDate(true) }
        findViewById<Button>(R.id.history_filter_to).setOnClickListener { pickDate(false) }
        findViewById<Button>(R.id.history_filter_reset).setOnClickListener {
            filterModel.resetFilterFields()
            boxes.forEach { it.second.isChecked = false }
            refreshUi()
        }
        findViewById<Button>(R.id.history_filter_apply).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILTER_MODEL, filterModel))
            finish()
        }
        refreshUi()
        val url = StringBuilder(ApiClient.BASE_URL).append("v7/transactions/types?visibility=").append(selectionType.type)
        filterModel.portfolioId?.let { url.append("&portfolioId=").append(URLEncoder.encode(it, "UTF-8")) }
        ApiClient.instance.getWithAuthHeaders(url.toString(), object : ResponseCallback() {
            override fun onResponse(response: String) {
                val list = findViewById<LinearLayout>(R.id.history_filter_types)
                for (dto in Gson().fromJson(response, TransactionTypeResponseDTO::class.java).types) {
                    val type = TransactionTypeModel(dto.id, dto.name, true)
                    val box = CheckBox(this@PortfolioHistoryFilterActivity).apply {
                        text = type.name
                        isChecked = filterModel.selectedTransactionTypes.any { it.id == type.id }
                        setOnCheckedChangeListener { _, _ ->
                            filterModel.setTransactionTypes(boxes.filter { it.second.isChecked }.map { it.first })
                            refreshUi()
                        }
                    }
                    boxes += type to box
                    list.addView(box)
                }
            }

            override fun onError(error: String?) {
                findViewById<TextView>(R.id.history_filter_message).apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.portfolio_history_error, error)
                }
            }
        })
    }

    private fun pickDate(from: Boolean) {
        val day = Calendar.getInstance().apply {
            val set = if (from) filterModel.fromDate else filterModel.toDate
            if (set != 0L) timeInMillis = set
        }
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            day.set(year, month, dayOfMonth, 0, 0, 0)
            day.set(Calendar.MILLISECOND, 0)
            if (from) filterModel.fromDate = day.timeInMillis
            else filterModel.toDate = day.apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1
            refreshUi()
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Reset shows while anything is set; Apply only when the filter differs from the applied one. */
    private fun refreshUi() {
        val any = filterModel.fromDate != 0L && filterModel.toDate != 0L ||
            filterModel.selectedTransactionTypes.isNotEmpty() || filterModel.coin != null
        findViewById<Button>(R.id.history_filter_reset).visibility = if (any) View.VISIBLE else View.GONE
        // A zero end counts as no date range, so both ends must be set before the range is shown.
        findViewById<TextView>(R.id.history_filter_date).apply {
            val format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US)
            visibility = if (filterModel.fromDate != 0L && filterModel.toDate != 0L) View.VISIBLE else View.GONE
            text = String.format("%s - %s", format.format(Date(filterModel.fromDate)), format.format(Date(filterModel.toDate)))
        }
        findViewById<Button>(R.id.history_filter_apply).isEnabled = !(applied.fromDate == filterModel.fromDate &&
            applied.toDate == filterModel.toDate &&
            applied.selectedTransactionTypes == filterModel.selectedTransactionTypes &&
            applied.coin?.identifier == filterModel.coin?.identifier)
    }

    companion object {
        const val EXTRA_FILTER_MODEL = "extra_key_filter_model"
        const val EXTRA_SELECTION_TYPE = "extra_key_portfolio_selection_type"
    }
}
