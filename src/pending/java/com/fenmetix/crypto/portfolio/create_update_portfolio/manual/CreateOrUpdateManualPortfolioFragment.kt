/*
 * Drives a form screen that creates a new manual portfolio or edits an existing one by sending the
 * form's values to the server. Tapping the action button builds a property map from the device id,
 * trimmed title, parsed total cost, currency symbol and an inverted switch flag. If the base
 * fragment supplies a portfolio to edit, its identifier and display order are added and the edit
 * request is used instead of the create request. On success, both paths store the returned
 * portfolio and items locally, put its identifier in the activity result and close the screen. On
 * failure, both paths show the server error.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio.manual

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.portfolio.PortfoliosManager
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioBaseFragment
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.server.ParseServerHelper
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.AddOrEditPortfolioResponse
import com.fenmetix.crypto.util.FormatterUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils

class CreateOrUpdateManualPortfolioFragment : CreateOrUpdatePortfolioBaseFragment() {

    companion object {
        /**
         * The optional portfolio id is handed to the base fragment through setArguments.
         */
        fun newInstance(pPortfolioId: String?): CreateOrUpdateManualPortfolioFragment {
            val fragment = CreateOrUpdateManualPortfolioFragment()
            fragment.setArguments(pPortfolioId)
            return fragment
        }
    }

    /**
     * Manual portfolios show an empty description label.
     */
    override fun onViewsInflated() {
        descriptionLabel.text = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionButton.setOnClickListener {
            val properties = HashMap<String, Any>()
            val androidId = UserPref.getAndroidId()
            properties["UUID"] = androidId
            properties["name"] = titleInput.text.toString().trim()
            properties["totalCost"] = FormatterUtils.parsePrice(totalCostInput.text.toString())
            properties["totalCostCurrency"] = getUserSettings().currency.symbol
            // The flag is sent inverted: a checked switch sends false, and an unchecked one sends
            // true.
            properties["isShowOnTotalDisabled"] = !calculateOnTotalSwitch.isChecked

            // Each callback hides this dialog before checking the response, so it closes on both
            // success and failure.
            mActivity.showProgressDialog()

            // No portfolio to edit means a new one is created
            val portfolio = portfolioToEdit
            if (portfolio == null) {
                ParseServerHelper.addNewManualPortfolio(properties, object : RequestManager.OnParseResponse<AddOrEditPortfolioResponse>() {
                    override fun onResponse(response: AddOrEditPortfolioResponse?) {
                        mActivity.hideProgressDialog()
                        if (response != null && response.isSuccess) {
                            PortfoliosManager.savePortfolio(response.portfolio, response.portfolioItems)
                            mActivity.setResult(Activity.RESULT_OK, CreateOrUpdatePortfolioManager.createDataIntent(response.portfolio?.identifier))
                            // Runs after setResult, so the caller receives RESULT_OK together with
                            // the returned identifier.
                            mActivity.onBackPressed()
                        } else Utils.showServerError(mActivity as Context?, response?.error)
                    }
                })
            } else {
                // Edit requests add the portfolio's identifier and resend its current orderUI,
                // which this form does not change.
                properties["portfolioId"] = portfolio.identifier
                properties["orderUI"] = portfolio.orderUI

                ParseServerHelper.editManualPortfolio(properties, object : RequestManager.OnParseResponse<AddOrEditPortfolioResponse>() {
                    override fun onResponse(response: AddOrEditPortfolioResponse?) {
                        mActivity.hideProgressDialog()
                        if (response != null && response.isSuccess) {
                            PortfoliosManager.savePortfolio(response.portfolio, response.portfolioItems)
                            mActivity.setResult(Activity.RESULT_OK, CreateOrUpdatePortfolioManager.createDataIntent(response.portfolio?.identifier))
                            mActivity.onBackPressed()
                        } else Utils.showServerError(mActivity as Context?, response?.error)
                    }
                })
            }
        }
    }
}
