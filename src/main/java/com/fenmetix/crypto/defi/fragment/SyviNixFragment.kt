package com.fenmetix.crypto.defi.fragment

import app.defi2.SwapFragmentLambda
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import app.analytics.showDialogFragment
import app.defi2.DefiResultListener
import app.defi2.SyviNixActionHandler
import app.defi2.DefiSwapTrackingAction
import app.defi4.SyviNixViewModel
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import intent.IntentExtras

/**
 * The base sheet of the DeFi actions, whose one subclass is SwapFragment. It holds the
 * sheet's view model (the subclass sets its own in onCreate) and the steps SwapFragment fills in; the binding
 * is the one Hilt_SyviNixFragment inflates.
 */
abstract class SyviNixFragment : Hilt_SyviNixFragment<ViewBinding>() {

    lateinit var viewModel: SyviNixViewModel

    /** Starts the coin list (SyviNixActionHandler kind 17); the picked coin comes back through DefiResultListener. */
    val coinSelectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DefiResultListener(this, 2))

    /** Starts the portfolio selection (SyviNixActionHandler kind 9); the picked portfolio comes back through DefiResultListener kind 1. */
    val portfolioSelectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DefiResultListener(this, 1))

    /** The portfolio the screen was started on (the Portfolio page's Swap) goes to the view model before its portfolios are in. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = requireActivity().intent
        viewModel.portfolioPreselection =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                IntentExtras.getPortfolioPreselection(intent) as PortfolioPreselectionModel?
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("EXTRA_PORTFOLIO_PRESELECTION_MODEL") as? PortfolioPreselectionModel
        // As SwapFragmentLambda kind 7 shows a review: an open review is refreshed (SwapFragment.refreshReviewFragment),
        // otherwise a new one is shown; its continue confirms the swap (DefiSwapTrackingAction kind 0), its cancel closes it.
        val sheetViewModel = viewModel
        // The selector's tap asks for the portfolio selection (SyviNixActionHandler kind 9).
        sheetViewModel.portfolioSelectionLiveData.observe(viewLifecycleOwner) { SyviNixActionHandler(this, 9).invoke(it) }
        sheetViewModel.reviewModel.observe(viewLifecycleOwner) { model ->
            if (reviewFragment() == null) {
                DefiReviewFragment(model).apply {
                    // SwapFragmentLambda kind 9 (a manual close): the sheet closes with it.
                    onCancelListener = (this@SyviNixFragment as? SwapFragment)?.let { f -> { SwapFragmentLambda(f, 9).invoke(true) } } ?: { dismiss() }
                    onAction = (this@SyviNixFragment as? SwapFragment)?.let { DefiSwapTrackingAction(it, 0) }
                }.showDialogFragment(childFragmentManager)
            }
        }
        // The action carried out: the review closes, unless it shows the swap started (DefiSwapCallback).
        sheetViewModel.finished.observe(viewLifecycleOwner) { reviewFragment()?.takeUnless { it.viewModel.transactionStarted }?.dismiss() }
    }

    private fun reviewFragment() = childFragmentManager.fragments.firstOrNull { it is DefiReviewFragment } as? DefiReviewFragment

    /** Brings an open review up to date with the sheet's coins, amounts and wallet. */
    abstract fun refreshReviewFragment()

    abstract fun onLoadingStateChanged(isLoading: Boolean)

    abstract fun onFromCoinClicked()

    abstract fun enableCoinClick()

    /** The action's portfolios are in (SyviNixPairingHandler kind 1, before they are listed): the loading ends. */
    fun onPortfoliosReceived() = onLoadingStateChanged(false)
}
