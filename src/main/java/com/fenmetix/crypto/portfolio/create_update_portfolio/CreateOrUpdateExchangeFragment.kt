/*
 * Lets the user create or edit a portfolio tied to an exchange account. onViewCreated fetches the
 * supported exchanges and picks one. updateExchangeUI then builds one input row per field of that
 * exchange. The add button gathers those rows into a request that saves the portfolio. The
 * exchanges list, selectedExchange and code are shared across these steps, and code is filled only
 * by the Coinbase auth callback, which re-runs the add click; onActivityResult takes both QR scans
 * (request code equal to a row's index) and the exchange picker (REQUEST_CODE_EXCHANGE).
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio

import com.fenmetix.crypto.portfolio.util.CoinBaseAuthManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.activities.ValuePickerActivity
import com.fenmetix.crypto.models_kt.Exchange
import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.EditPortfolioResponse
import com.fenmetix.crypto.server.response_kt.GetSupportedExchangesResponse
import com.fenmetix.crypto.server.response_kt.ScanQrForExchangeResponse
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.widgets.ExchangeUIField

class CreateOrUpdateExchangeFragment : CreateOrUpdatePortfolioBaseFragment() {

    companion object {
        /**
         * Sits apart from the QR scans, whose request codes run from 0 to the row count minus one,
         * so onActivityResult can tell the two apart.
         */
        const val REQUEST_CODE_EXCHANGE: Int = 9999

        /** Same key as SelectExchangeFragment's: the exchange the host was opened for (its id or type as text). */
        private const val EXTRA_KEY_SELECTED_EXCHANGE_ID = "EXTRA_KEY_SELECTED_EXCHANGE_ID"

        /**
         * pSelectedExchangeId only matters when no portfolio is loaded. In that case onViewCreated
         * uses it to preselect an exchange.
         */
        fun newInstance(pPortfolioId: String?, pSelectedExchangeId: String? = null): CreateOrUpdateExchangeFragment {
            val instance = CreateOrUpdateExchangeFragment()
            instance.setArguments(pPortfolioId)
            // Must come after setArguments, because requireArguments throws IllegalStateException
            // when no bundle has been set.
            instance.requireArguments().putString(EXTRA_KEY_SELECTED_EXCHANGE_ID, pSelectedExchangeId)

            return instance
        }
    }

    /**
     * Filled when the supported exchanges arrive. Its order is the order of names sent to the
     * picker, so a picked position indexes straight into it.
     */
    private val exchanges: MutableList<Exchange> = arrayListOf()

    /**
     * Stays null until the list loads and a match is found, or again after selectExchange finds it
     * missing from the list.
     */
    private var selectedExchange: Exchange? = null
    /**
     * Coinbase authorization code. It is null until coinBaseAuthListener receives one, and the add
     * click refuses Coinbase while it is null.
     */
    private var code: String? = null

    override fun onViewCreated(pView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(pView, savedInstanceState)

        // The spinner shows and the selector button hides until the exchange request answers; both
        // the success and error callbacks swap them back.
        selectorLayout.visibility = View.VISIBLE
        selectorProgress.visibility = View.VISIBLE
        selectorAction.visibility = View.GONE

        RequestManager.getInstance()
            .getSupportedExchanges(object : GetSupportedExchangesResponse() {
                override fun onResponse(pExchanges: List<Exchange>) {
                    selectorProgress.visibility = View.GONE
                    selectorAction.visibility = View.VISIBLE

                    exchanges.clear()
                    exchanges.addAll(pExchanges)

                    // An existing portfolio is matched by comparing each exchange type, as text,
                    // with its exchangeApiType. If nothing matches, selectedExchange stays null.
                    if (portfolio != null) {
                        for (exchange in exchanges) {
                            if (exchange.type.toString() == portfolio!!.exchangeApiType) {
                                selectedExchange = exchange
                                break
                            }
                        }
                    } else if (exchanges.isNotEmpty()) {
                        // The exchange the host was opened for, matched by id or type as
                        // SelectExchangeFragment does; else the first.
                        val selectedExchangeId = arguments?.getString(EXTRA_KEY_SELECTED_EXCHANGE_ID)
                        // With the argument "3", the first exchange in list order whose id is "3"
                        // or whose type is 3 wins. A null argument matches nothing, so
                        // exchanges[0] is used.
                        selectedExchange = exchanges.firstOrNull {
                            selectedExchangeId != null && (selectedExchangeId == it.id || selectedExchangeId == it.type.toString())
                        } ?: exchanges[0]
                    }

                    // Also runs when nothing got selected, which clears the field rows and the
                    // selector text.
                    updateExchangeUI()
                }

                override fun onError(pMessage: String?) {
                    selectorProgress.visibility = View.GONE
                    selectorAction.visibility = View.VISIBLE
                    Utils.showServerError(mActivity, pMessage)
                }

            })
    }

    override fun onViewsInflated() {
        selectorLabel.setText(R.string.exchange)

        addAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in this order: an exchange must be chosen, then Coinbase must hold a
                // code, then every field row must be non-empty.
                if (selectedExchange == null) {
                    Utils.showShortMessage(mActivity, R.string.label_please_select_exchange)
                    return
                }

                if (isCoinBaseSelected() && code == null) {
                    Utils.showShortMessage(mActivity, R.string.label_please_authorize)
                    return
                }

                val type: Int = selectedExchange!!.type
                val title: String = titleInput.text.toString().trim()
                val totalCost: Double = FormatterUtils.parsePrice(totalCostInput.text.toString())
                val currency: String = getUserSettings().getCurrency().getSymbol()
                // The switch reads inverted: checked means the cost is not a total price.
                val isTotalPrice: Boolean = !calculateOnTotalSwitch.isChecked
                // A switch left checked while hidden for an exchange without history support still
                // yields false.
                val isTransactionHistorySelected: Boolean =
                    selectedExchange!!.isTransactionHistorySupported
                            && transactionHistorySwitch.isChecked
                val exchangeArguments = HashMap<String?, String?>()

                // Each row contributes its key and its current text to the request arguments.
                for (i in 0 until fieldsLayout.getChildCount()) {
                    val exchangeUIField: ExchangeUIField =
                        fieldsLayout.getChildAt(i) as ExchangeUIField
                    val value: CharSequence = exchangeUIField.getText()

                    // Any empty row ends the click here, with no message and no request.
                    if (value.isEmpty()) {
                        return
                    }

                    exchangeArguments.put(exchangeUIField.key, value.toString())
                }

                // These are put after the row loop, so they replace any row that uses the same
                // key.
                if (isCoinBaseSelected()) {
                    exchangeArguments.put("code", code ?: "")
                    exchangeArguments.put(
                        "redirect_url",
                        "com.example.app.coinbase-oauth://coinbase-oauth"
                    )
                }

                // The id is null when creating, and the loaded portfolio's identifier when
                // editing.
                val portfolioId = if (portfolio != null) {
                    portfolio!!.identifier
                } else {
                    null
                }

                _activity?.showProgressDialog()
                RequestManager.getInstance()
                    .editExchangePortfolio(
                        type, title, totalCost, currency, isTotalPrice, isTransactionHistorySelected,
                        exchangeArguments, portfolioId, object : EditPortfolioResponse() {
                            override fun onResponse(
                                pPortfolio: PortfolioKt?,
                                pPortfolioItems: List<PortfolioItem>,
                                pOpenPositions: List<OpenPosition>?
                            ) {
                                _activity?.hideProgressDialog()
                                // A stored error for the returned portfolio is cleared before
                                // saving, and then the fragment leaves through onBackPressed.
                                if (pPortfolio != null) {
                                    UserPref.removePortfolioError(pPortfolio.identifier)
                                }
                                PortfoliosManager.savePortfolio(
                                    pPortfolio, pPortfolioItems, pOpenPositions
                                )
                                onBackPressed()
                            }

                            override fun onError(pMessage: String?) {
                                _activity?.hideProgressDialog()
                                Utils.showServerError(mActivity, pMessage)
                            }

                        })
            }
        })

        selectorAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectExchange()
            }
        })

        coinbaseAuthAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CoinBaseAuthManager
                    .beginCoinBaseAuth(mActivity, coinBaseAuthListener)
            }

        })
    }

    /**
     * Receives the result of beginCoinBaseAuth. A non-null code hides the auth button and
     * re-clicks addAction so the save resumes. A null code leaves the button shown and the add
     * click still blocked.
     */
    val coinBaseAuthListener: (String?) -> Unit = { pCode ->
        code = pCode
        if (code != null) {
            coinbaseAuthAction.visibility = View.GONE
            Utils.showShortMessage(mActivity, "Success!")
            addAction.performClick()
        }
    }

    /**
     * Coinbase is recognised only by type 10 on the selected exchange.
     */
    private fun isCoinBaseSelected(): Boolean {
        return selectedExchange != null && selectedExchange!!.type == 10
    }

    private fun selectExchange() {
        if (exchanges.isEmpty()) {
            return
        }

        // indexOf compares with equals, so a selection no longer in the list is dropped and the UI
        // is refreshed before the picker opens.
        if (selectedExchange != null
            && exchanges.indexOf(selectedExchange) == -1
        ) {
            selectedExchange = null
            updateExchangeUI()
        }

        // Names go to the picker in list order, which lets the returned position index exchanges.
        val values = Array<String>(exchanges.size) { "" }
        for (i in values.indices) {
            values[i] = exchanges[i].name
        }
        startActivityForResult(
            ValuePickerActivity.createIntent(mActivity, values),
            REQUEST_CODE_EXCHANGE
        )
    }

    private fun updateExchangeUI() {
        // Rows are rebuilt from scratch each time, so rows of a previously chosen exchange never
        // remain.
        fieldsLayout.removeAllViews()
        if (selectedExchange != null) {
            if (isCoinBaseSelected()) {
                coinbaseAuthAction.visibility = View.VISIBLE
            } else {
                coinbaseAuthAction.visibility = View.GONE
            }

            selectorAction.text = selectedExchange!!.name

            if (selectedExchange!!.isTransactionHistorySupported) {
                transactionHistorySwitch.visibility = View.VISIBLE
            } else {
                transactionHistorySwitch.visibility = View.GONE
            }

            // Stored values are prefilled only when the chosen exchange is the one the portfolio
            // already uses. Picking another exchange starts with empty rows.
            var isSelected = false
            if (portfolio != null) {
                isSelected = selectedExchange!!.type.toString() == portfolio!!.exchangeApiType
            }

            for (field in selectedExchange!!.fields) {
                val exchangeUIField = ExchangeUIField(
                    mActivity, field.key, field.name
                )

                if (isSelected) {
                    val value = portfolio!!.getField(field.key)
                    if (value != null) {
                        exchangeUIField.setText(value)
                    }
                }

                // the field's index doubles as the request code of its QR scan
                val currentIndex = fieldsLayout.childCount
                exchangeUIField.setOnQrClickListener(object : View.OnClickListener {
                    override fun onClick(pView: View?) {
                        val intent = Intent(context, ScanQrActivity::class.java)
                        startActivityForResult(intent, currentIndex)
                    }

                })

                // Adding after currentIndex is captured keeps each code equal to the row's
                // position: three fields scan with 0, 1 and 2.
                fieldsLayout.addView(exchangeUIField)
            }
        } else {
            selectorAction.text = ""
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fieldsCount = fieldsLayout.childCount
        // Compared against the current row count, so the picker's 9999 never falls in this range
        // while fewer than 9999 rows exist.
        if (requestCode in 0 until fieldsCount) {
            if (resultCode == Activity.RESULT_OK) {
                // (ScanQRActivity.getQrFromIntent: the tree's scanner returns the text as extra_key_qr)
                val qr = data?.getStringExtra("extra_key_qr")
                // Missing text, or no selected exchange, shows a generic error and sends nothing.
                if (qr == null || selectedExchange == null) {
                    Utils.showShortMessage(mActivity, R.string.something_went_wrong)
                    return
                }
                _activity?.showProgressDialog()

                RequestManager.getInstance()
                    .scanQrForExchange(qr, selectedExchange!!.type, false,
                        object : ScanQrForExchangeResponse() {
                            override fun onResponse(fields: ArrayList<Pair<String, String>>, map: HashMap<String, String>) {
                                _activity?.hideProgressDialog()
                                val childCounts = fieldsLayout.childCount
                                for (i in 0 until childCounts) {
                                    val exchangeField = fieldsLayout.getChildAt(i) as ExchangeUIField

                                    // Each returned pair fills the row with the same key. Rows
                                    // without a pair keep their text, and if several pairs share a
                                    // key the last one wins.
                                    fields.forEach { f ->
                                        if (exchangeField.key == f.first) {
                                            exchangeField.setText(f.second)
                                        }
                                    }
                                }
                            }

                            override fun onError(pMessage: String?) {
                                _activity?.hideProgressDialog()
                                Utils.showServerError(mActivity, pMessage)
                            }
                        })
            }
        } else if (requestCode == REQUEST_CODE_EXCHANGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // With no data the first exchange is taken; either way the rows are rebuilt
                    // for the new choice.
                    val selectedPosition: Int =
                        ValuePickerActivity.selectedPositionFromIntentOr0(data)
                    selectedExchange = exchanges[selectedPosition]
                } else {
                    selectedExchange = exchanges[0]
                }

                updateExchangeUI()
            }
        } else {
            // Any other request code is left to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
