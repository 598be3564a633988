/*
 * Shows the edit screen for one portfolio. It reads the portfolio id and selection type from the
 * launching Intent and asks EditPortfolioViewModel to load that portfolio. A PortfolioEditCallback
 * observing the loaded data then picks the matching edit fragment. The Delete and Save buttons
 * forward to the view model. A successful delete reaches onDeletedChanged, which returns RESULT_OK
 * to the caller.
 */
package com.fenmetix.crypto.portfolio.edit.activity

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import app.holders.BaseActivity
import clicks.ClickListener
import androidx.lifecycle.Observer
import app.ui.binding.ActivityEditPortfolioBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import extensions.setClickAction
import editportfolio.EditPortfolioViewModel
import ui.portfolio.edit.PortfolioEditCallback

class EditPortfolioActivity : BaseActivity() {
    lateinit var binding: ActivityEditPortfolioBinding
    val viewModel: EditPortfolioViewModel by viewModels()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView and before bindListeners, which reads its
        // views. Touching binding earlier would throw, since it is lateinit.
        binding = ActivityEditPortfolioBinding.inflate(
            layoutInflater, null, false
        )
        setContentView(binding.root)
        // Without an id the screen finishes. finish does not return early, so the observers and
        // listeners below are still attached.
        val portfolioId = intent.getStringExtra("extra_key_portfolio_id")
        if (portfolioId != null) {
            val pair = intent?.let {
                // The typed getParcelableExtra is used only above API 33. Older versions cast
                // instead, so an extra of the wrong type becomes null. A missing or mismatched
                // extra falls back to MY_PORTFOLIOS.
                if (Build.VERSION.SDK_INT > 33) {
                    it.getParcelableExtra(
                        "extra_key_portfolio_selection_type",
                        PortfolioSelectionType::class.java
                    )
                } else {
                    it.getParcelableExtra<Parcelable>("extra_key_portfolio_selection_type") as? PortfolioSelectionType
                }
            } ?: PortfolioSelectionType.MY_PORTFOLIOS
            viewModel.loadPortfolio(portfolioId, pair)
        } else {
            finish()
        }
        // The loaded portfolio picks the edit fragment of its kind (PortfolioEditCallback 0).
        viewModel.portfolioLiveData.observe(this, Observer<Any?>(PortfolioEditCallback(this, 0)))
        viewModel.errorLiveData.observe(this) {
        }
        binding.bindListeners()
    }

    /** PortfolioEditCallback 1: a deleted portfolio closes the screen with RESULT_OK. */
    fun onDeletedChanged(isDeleted: Boolean) {
        if (isDeleted) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * It is written as an extension so that toolbar and the buttons resolve on the binding.
     * this@EditPortfolioActivity is needed to pass the activity rather than the binding.
     */
    private fun ActivityEditPortfolioBinding.bindListeners() {
        // (ClickListener kind 5)
        toolbar.setNavigationOnClickListener(ClickListener(this@EditPortfolioActivity, 5))
        btnEditPortfolioDelete.setClickAction {
            viewModel.deleteWallet()
        }
        btnEditPortfolioSave.setClickAction {
            viewModel.updatePortfolio()
        }
    }
}
