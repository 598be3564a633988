package com.fenmetix.crypto.portfolio.connection.manual

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.holders.BaseActivity
import app.portfolio.manual.AddManualPortfolioCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import ledger.ActivityActionCallback
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The screen that adds a manual portfolio: a name and a save button; the save posts the portfolio (v5/portfolios, the
 * user's own), showing progress (kind 0), a warning when the server refuses (kind 1), and the saved portfolio (kind 2:
 * broadcast, result, finish).
 */
// (@AndroidEntryPoint: its Hilt base is written by hand)
class AddManualPortfolioActivity : BaseActivity() {

    init {
        addOnContextAvailableListener(ActivityActionCallback(this, 4))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_manual_portfolio)
        findViewById<View>(R.id.add_manual_portfolio_save).setOnClickListener { save() }
    }

    fun changeProgressState(state: Boolean) {
        findViewById<View>(R.id.add_manual_portfolio_progress).visibility = if (state) View.VISIBLE else View.GONE
        findViewById<View>(R.id.add_manual_portfolio_save).isEnabled = !state
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.add_manual_portfolio_name).text.toString().trim()
        AddManualPortfolioCallback(this, 0)(true)
        val body = JSONObject().put("name", name).put("visibility", PortfolioSelectionType.MY_PORTFOLIOS.type)
        ApiClient.getInstance().sendRequest(ApiClient.baseUrl + "v5/portfolios", body.toString().toRequestBody(ApiClient.jsonMediaType),
            object : ResponseCallback() {
                override fun onResponse(response: String) {
                    AddManualPortfolioCallback(this@AddManualPortfolioActivity, 0)(false)
                    val id = JSONObject(response).optString("i")
                    AddManualPortfolioCallback(this@AddManualPortfolioActivity, 2)(
                        PortfolioKt(identifier = id, name = name, selectionType = PortfolioSelectionType.MY_PORTFOLIOS.type))
                }

                override fun onError(error: String?) {
                    AddManualPortfolioCallback(this@AddManualPortfolioActivity, 0)(false)
                    AddManualPortfolioCallback(this@AddManualPortfolioActivity, 1)(
                        error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() } ?: error)
                }
            })
    }

    companion object {
        /** What PortfolioCallbacks kind 8 reads (the class, loaded; nothing else). */
        @JvmField
        val classMarker = AddManualPortfolioActivity::class.java
    }
}
