/*
 * Lets the user create or edit a portfolio entered by hand, with no exchange behind it. The base
 * class supplies the inputs and the loaded portfolio. The add button sends title, cost, currency
 * and price mode. On success it saves the result, reports the returned identifier to the host
 * activity as RESULT_OK, and leaves through onBackPressed. Only a newly created portfolio triggers
 * the pro suggestion and the custom-portfolio analytics event.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.proSuggestion.ProSuggestionHelper
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.EditPortfolioResponse
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.Utils

class CreateOrUpdateManualPortfolioFragment : CreateOrUpdatePortfolioBaseFragment() {
    companion object {
        fun newInstance(pPortfolioId: String?): CreateOrUpdateManualPortfolioFragment {
            val instance = CreateOrUpdateManualPortfolioFragment()
            instance.setArguments(pPortfolioId)

            return instance
        }
    }

    override fun onViewsInflated() {
        // No selector is used on this screen, so its label is blanked.
        selectorLabel.text = ""
    }

    override fun onViewCreated(pView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(pView, savedInstanceState)

        addAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val title: String = titleInput.text.toString().trim()
                val totalCost: Double = FormatterUtils.parsePrice(totalCostInput.text.toString())
                val currencySymbol: String = getUserSettings().getCurrency().getSymbol()
                // Checked means the cost is not a total price, the same as in the exchange screen.
                val isTotalPrice: Boolean = !calculateOnTotalSwitch.isChecked

                _activity?.showProgressDialog()
                // Captured before the request because the callback's own portfolio parameter
                // shadows the field. Later it tells whether this click created a portfolio; null
                // also gives a null id.
                val currentPortfolio = portfolio
                val portfolioId = if (currentPortfolio != null) {
                    currentPortfolio.identifier
                } else {
                    null
                }
                RequestManager.getInstance()
                    .addOrEditManualPortfolio(title, totalCost, currencySymbol, isTotalPrice, portfolioId,
                        object : EditPortfolioResponse() {
                            override fun onResponse(portfolio: PortfolioKt?, portfolioItems: List<PortfolioItem>, openPositionList: List<OpenPosition>?) {
                                _activity?.hideProgressDialog()
                                // Saved without open positions, unlike the exchange path.
                                PortfoliosManager.savePortfolio(portfolio, portfolioItems)

                                // The identifier comes from the server's reply, so it is null when
                                // no portfolio came back.
                                mActivity.setResult(Activity.RESULT_OK,
                                    CreateOrUpdatePortfolioManager.createDataIntent(portfolio?.identifier))
                                // The suggestion and the analytics event run only when no
                                // portfolio was loaded at click time.
                                if (currentPortfolio == null) {
                                    _activity?.let { ProSuggestionHelper.showProSuggestionActionIfNeeded(it) }
                                    AnalyticsUtil.trackCustomPortfolioAdded(portfolio)
                                }
                                onBackPressed()
                            }

                            override fun onError(pMessage: String?) {
                                _activity?.hideProgressDialog()
                                Utils.showServerError(mActivity, pMessage)
                            }
                        })
            }
        })
    }
}
