/*
 * Turns SwapFragment's events into UI updates, with one callback instance per behaviour: the
 * caseIndex fixed at construction picks the branch that every call runs. Observer-style cases take
 * a Boolean, String or estimation value and update the to-coin view, the rate row or the action
 * button. Click cases take a View and open info sheets, the rates sheet or the to-coin picker.
 * Each case casts p1 to its own expected type, so a wrong argument throws ClassCastException. Most
 * cases reach views through fragment.binding!!, so they must only run while the binding exists. An
 * index with no branch does nothing.
 */
package app.defi2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.analytics.showView
import androidx.core.view.isVisible
import app.image.ImageLoader
import app.defi3.SwapEstimationModel
import app.defi3.SwapRateModel
import app.defi4.SwapViewModel
import com.fenmetix.crypto.R
import databinding.FragmentSwapBinding
import com.fenmetix.crypto.defi.activity.SyviNixCoinActivity
import com.fenmetix.crypto.defi.fragment.SwapFragment
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel

class SwapFragmentLambda(val fragment: SwapFragment, val caseIndex: Int) : Function1<Any?, Unit> {
    /**
     * This is a getter, so the cast runs again on every access and throws if the fragment's view
     * model is not a SwapViewModel.
     */
    private val swapViewModel get() = fragment.viewModel as SwapViewModel

    override operator fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast only checks the argument. A non-View value throws before the sheet
                // opens.
                val it = p1 as View
                val infoModel = InfoModel(
                    fragment.getString(R.string.defi_review_swap_info_title),
                    fragment.getString(R.string.defi_review_swap_info_text)
                )
                InfoBottomSheetFragment().apply {
                    // The title and text go into the sheet's arguments under "info_model". Showing
                    // it on the child fragment manager ties the sheet to this fragment.
                    arguments = Bundle().apply { putParcelable("info_model", infoModel) }
                }.showDialogFragment(fragment.childFragmentManager)
            }
            1 -> {
                val isSelected = p1 as Boolean
                (fragment.binding!! as FragmentSwapBinding).toCoinView.setPriceLoadingState(isSelected)
            }
            2 -> {
                val text = p1 as String
                (fragment.binding!! as FragmentSwapBinding).toCoinView.setDefiCoinCurrencyText(text)
            }
            3 -> {
                val text = p1 as String
                (fragment.binding!! as FragmentSwapBinding).toCoinView.setDefiCoinAmountText(text)
            }
            4 -> {
                val estimationModel = p1 as SwapEstimationModel?
                val swapRateLayoutBinding = (fragment.binding!! as FragmentSwapBinding).rateLayout
                // A null estimation hides the whole rate row and the premium layout together,
                // whatever they showed before.
                if (estimationModel != null) {
                    swapRateLayoutBinding.root.showView()
                    swapRateLayoutBinding.tvSyviNixRate.text = estimationModel.currentPrice
                    ImageLoader.loadOptionalDefault(estimationModel.logo, imageView = swapRateLayoutBinding.ivSyviNixRateLogo)
                    swapRateLayoutBinding.tvSyviNixCsFee.text = estimationModel.feeText
                    // The fee divider and the premium layout both follow showFee, so they appear
                    // and disappear together.
                    swapRateLayoutBinding.viewSyviNixCsFee.isVisible = estimationModel.showFee
                    swapRateLayoutBinding.layoutSyviNixPremium.isVisible = estimationModel.showFee
                } else {
                    swapRateLayoutBinding.root.hideView()
                    swapRateLayoutBinding.layoutSyviNixPremium.hideView()
                }
            }
            5 -> {
                val isEnabled = p1 as Boolean
                val rate = (fragment.binding!! as FragmentSwapBinding).rateLayout
                // Only the loading state forces the row visible. When loading ends, the root's
                // visibility is left as it was and only the groups below change.
                if (isEnabled) {
                    rate.root.showView()
                    rate.viewSyviNixCsFee.hideView()
                    rate.layoutSyviNixPremium.hideView()
                }
                // The two groups are always opposite. For example, true shows the loaders and
                // hides the values, and false does the reverse.
                rate.groupRateValues.isVisible = !isEnabled
                rate.groupRateLoaders.isVisible = isEnabled
            }
            6 -> {
                val enabled = p1 as Boolean
                // A disabled button is dimmed to 0.6 alpha and also made non-clickable, so taps
                // are dropped rather than only shown as grey.
                val alpha = if (enabled) 1.0f else 0.6f
                val reviewButton = (fragment.binding!! as FragmentSwapBinding).btnSyviNixAction
                reviewButton.alpha = alpha
                reviewButton.isEnabled = enabled
                reviewButton.isClickable = enabled
            }
            8 -> {
                val selected = p1 as Boolean
                (fragment.binding!! as FragmentSwapBinding).toCoinView.setInputEnabled(selected)
            }
            9 -> {
                val isManual = p1 as Boolean
                // A manual cancel closes the whole fragment. Otherwise the fragment stays open but
                // the pending transaction details are dropped and the quote refresh job is
                // cancelled and cleared, which stops further refreshes.
                if (isManual) {
                    fragment.dismissAllowingStateLoss()
                } else {
                    swapViewModel.let {
                        it.transactionDetails = null
                        it.quoteRefreshJob?.cancel()
                        it.quoteRefreshJob = null
                    }
                }
            }
            10 -> {
                val it = p1 as View
                val infoModel = InfoModel(
                    fragment.getString(R.string.defi_review_sparks_info_title),
                    fragment.getString(R.string.defi_review_sparks_info_text)
                )
                InfoBottomSheetFragment().apply {
                    arguments = Bundle().apply { putParcelable("info_model", infoModel) }
                }.showDialogFragment(fragment.childFragmentManager)
            }
            12 -> {
                val it = p1 as View
                // With no selected item, the click does nothing at all, not even the analytics
                // event.
                if (swapViewModel.selectedItem.value != null) {
                    AnalyticsTracker.dispatchEvent(
                        "rate_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("source", swapViewModel.source),
                        AnalyticsParam("network", swapViewModel.portfolio?.blockchain),
                        AnalyticsParam("connection_id", swapViewModel.currentPortfolio()?.connectionModel?.id)
                    )
                    ArrayList<SwapRateModel>()
                    // Each rate is copied, so the sheet gets its own rate objects rather than the
                    // ones held in pendingItems.
                    val rates = swapViewModel.pendingItems.map { estimation -> estimation.rate.copy() }
                    SwapRatesFragment(
                        rates,
                        swapViewModel.autoUpdateEnabled,
                        swapViewModel.slippageTolerance,
                        SwapLambda(fragment)
                    ).showDialogFragment(fragment.childFragmentManager)
                }
            }
            13 -> {
                val it = p1 as View
                AnalyticsTracker.dispatchEvent("swap_to_coin_clicked", true)
                val context = fragment.requireContext()
                val intent = Intent(context, SyviNixCoinActivity::class.java).apply {
                    Bundle().apply {
                        // false marks this launch as a pick for the to side. The current to-coin's
                        // identifier, if any, goes along with it.
                        putBoolean("EXTRA_KEY_IS_FROM", false)
                        putParcelable("DEFI_ACTION_TYPE", fragment.viewModel.syviNixType)
                        putString("BLOCKCHAIN", fragment.viewModel.portfolio?.blockchain)
                        putString("EXTRA_KET_SELECTED_COIN_ID", fragment.viewModel.selectedToCoin.value?.coin?.identifier)
                    }.also { putExtras(it) }
                }
                // The picked coin comes back through the fragment's own selectCoinLauncher
                // callback, not through this class.
                fragment.selectCoinLauncher.launch(intent, null)
            }
        }
    }
}
