/*
 * Supplies the shared groundwork for portfolio editing screens. It holds a fragment-scoped view
 * model of the class the subclass passes in, plus an activity-scoped shared view model that
 * carries title, update and icon-click signals. onCreate creates the view model. onViewCreated
 * then reads the selection type from the activity intent and subscribes to both view models, and
 * subclasses call the bind helpers to fill their input rows from viewModel.portfolio. Every
 * subscription made here uses viewLifecycleOwner, so it ends when the view is destroyed.
 */
package com.fenmetix.crypto.portfolio.edit.base

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import currencyformat.formatSignedCoinAmount
import handlers.PortfolioEventHandler
import lifecycleext.observeValue
import numberformat.formatAmount
import portfolio.edit.EditPortfolioCallbacks
import portfolio.edit.EditPortfolioActions as EditPortfolioIconActions
import portfolio.edit.EditPortfolioViewModel
import editportfolio.EditPortfolioViewModel as EditPortfolioSharedViewModel
import portfolioutils.isCalculatedByTransactions

open class BaseEditPortfolioFragment<VB : ViewBindingHolder, T : EditPortfolioViewModel>(
    val viewModelClass: Class<T>,
    inflate: (LayoutInflater) -> VB
) : BaseFragment<VB>(inflate) {

    /**
     * Assigned in onCreate, and reading it before then throws, so subclasses cannot use it from
     * constructors or field initializers.
     */
    lateinit var viewModel: EditPortfolioViewModel
    /**
     * Scoped to the host activity, so every fragment of that activity asking for this class gets
     * the same instance; it is resolved only when value is first read.
     */
    private val viewModelLazy = activityViewModels<EditPortfolioSharedViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so each editing screen gets its own instance of the subclass's
        // chosen class.
        viewModel = ViewModelProvider(this)[viewModelClass]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before observeViewModel so that anything triggered by those subscriptions already
        // sees it; a missing intent or extra falls back to MY_PORTFOLIOS.
        viewModel.selectionType =
            requireActivity().intent?.let { intent ->
                if (Build.VERSION.SDK_INT > 33) {
                    intent.getParcelableExtra(
                        "extra_key_portfolio_selection_type",
                        PortfolioSelectionType::class.java
                    )
                } else {
                    intent.getParcelableExtra<Parcelable>("extra_key_portfolio_selection_type")
                        as? PortfolioSelectionType
                }
            } ?: PortfolioSelectionType.MY_PORTFOLIOS
        observeViewModel()
        val sharedViewModel = viewModelLazy.value
        sharedViewModel.titleRefresh.observe(viewLifecycleOwner, Observer<Any?>(EditPortfolioCallbacks(this, 5)))
        sharedViewModel.portfolioUpdate.observe(viewLifecycleOwner, Observer<Any?>(EditPortfolioCallbacks(this, 6)))
    }

    open fun onPreSetup() = Unit

    fun bindWalletAddress(view: EditPortfolioInputView) {
        // The row is hidden when the portfolio has no wallet address, yet its text and icon action
        // are still set.
        view.isVisible = viewModel.portfolio.walletAddress != null
        view.setInputText(viewModel.portfolio.formattedWalletAddress)
        view.setRightIconListener(EditPortfolioIconActions(this, 0))
    }

    fun bindShowOnTotal(toggle: SwitchCompat, dividerView: View) {
        // Toggle and divider hide together whenever isCalculatedByTransactions is true; the
        // checked state is still copied from showOnTotal.
        toggle.isVisible = !isCalculatedByTransactions(viewModel.portfolio)
        dividerView.isVisible = !isCalculatedByTransactions(viewModel.portfolio)
        toggle.isChecked = viewModel.portfolio.showOnTotal
    }

    fun bindName(view: EditPortfolioInputView) {
        view.setInputText(viewModel.portfolio.name)
    }

    fun bindTotalCost(view: EditPortfolioInputView) {
        val viewModel = this.viewModel
        val totalCost: Double? = viewModel.portfolio.totalCost?.toDouble()
        val totalCostStr: String? =
            if (totalCost != null) {
                var value: Double = totalCost
                // Convert into the selected currency when the cost was stored in another one
                if (viewModel.currencySettings.currencySymbol != viewModel.portfolio.totalCostCurrency) {
                    // Rebases the stored amount as the rate for the selected currency
                    // (getRate(null)) times the value, over the rate for the stored currency; for
                    // example 100 stored with getRate(stored) = 0.5 and getRate(null) = 1.0 shows
                    // 200.
                    value = viewModel.currencySettings.getRate(null) * value /
                        viewModel.currencySettings.getRate(viewModel.portfolio.totalCostCurrency)
                }
                // A 0/0 rate pair gives NaN, which leaves the field without text instead of
                // printing it.
                if (!value.isNaN()) formatAmount(value) else null
            } else {
                null
            }
        view.setInputText(totalCostStr)
        view.setInputLeftText(viewModel.currencySettings.getCurrencySign(null))
        // The hint is a zero amount formatted with the same currency sign, so an empty field still
        // shows the expected format.
        view.setHint(formatSignedCoinAmount(viewModel.currencySettings.getCurrencySign(null), 0.0))
        view.setLeftIconListener(EditPortfolioIconActions(this, 1))
    }

    open fun onPostSetup() = Unit

    /**
     * Open so subclasses can add subscriptions; an override that skips super loses all of these.
     */
    open fun observeViewModel() {
        viewModel.saveClickable.observe(viewLifecycleOwner, Observer<Any?>(EditPortfolioCallbacks(this, 0)))
        viewModel.failureMessage.observeValue(viewLifecycleOwner, EditPortfolioCallbacks(this, 1))
        viewModel.progressEvent.observe(viewLifecycleOwner, Observer<Any?>(PortfolioEventHandler(25, this, viewModel)))
        viewModel.syncPortfolio.observe(viewLifecycleOwner, Observer<Any?>(EditPortfolioCallbacks(this, 2)))
        viewModel.coinCount.observe(viewLifecycleOwner, Observer<Any?>(EditPortfolioCallbacks(this, 3)))
        viewModelLazy.value.rightIconClick.observe(viewLifecycleOwner, Observer<Any?>(EditPortfolioCallbacks(this, 4)))
    }
}
