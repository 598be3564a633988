/*
 * Runs the swap screen from a SwapViewModel that onCreate creates and every later method casts to.
 * onViewCreated ties the from-coin price view, the to-coin view and the action buttons to
 * view-model calls. It then observes many LiveData streams that push coins, amounts, titles and
 * enabled flags back into the views, and several of those streams end in refreshReviewFragment.
 * Two activity-result launchers bring results back: one calls swap(), the other sets the to coin.
 * When the screen is dismissed without a successful swap, it reports the abandoned swap to
 * analytics and then finishes a hosting SwapActivity.
 */
package com.fenmetix.crypto.defi.fragment

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import analytics.setOnSingleClickListener
import app.analytics.showView
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.defi.activity.SwapActivity
import databinding.FragmentSwapBinding
import portfolio.ActionPortfolioViewModel
import com.fenmetix.crypto.models.UserSettings
import app.util.CommonUtils.isSimpleClassNameOf
import app.defi4.SwapViewModel
import app.defi2.SyviNixActionHandler
import app.defi2.SwapFragmentLambda
import app.defi2.DefiSwapCallback
import com.fenmetix.crypto.defi.model.DefiCoinModel
import java.math.BigDecimal

// (@AndroidEntryPoint: its Hilt base is written by hand)
class SwapFragment : Hilt_SwapFragment() {

    /**
     * The callback never reads the result, so every return from a launch made through this
     * launcher calls swap(). That includes the cancelled ones. onActionClicked and the
     * connectWallet stream both launch through it.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            (viewModel as SwapViewModel).swap()
        }

    /** Starts the coin list for the to coin (SwapFragmentLambda kind 13); the coin picked there becomes the to coin. */
    val selectCoinLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            @Suppress("DEPRECATION")
            val model = result.data?.extras?.getParcelable<Parcelable>("extra_key_defi_coin_model") as? DefiCoinModel
            // A cancelled picker leaves the to coin unchanged. So does a missing extra, or an
            // extra that is not a DefiCoinModel, because the as? cast gives null.
            if (result.resultCode == Activity.RESULT_OK && model != null) {
                // The new coin is stored before refresh and refreshPreview are called, so both run
                // with it already in selectedToCoin.
                viewModel.selectedToCoin.value = model
                viewModel.refresh()
                viewModel.refreshPreview()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, which casts viewModel to SwapViewModel throughout.
        // ViewModelProvider(this) scopes the instance to this fragment.
        viewModel = ViewModelProvider(this)[SwapViewModel::class.java]
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Any of the reported values can be null when no coin, gas price, portfolio or pair is
        // set, and those nulls go into AnalyticsParam as they are. The fee is only the USD entry
        // of the gas price map.
        if (!viewModel.isSwapSuccessful) {
            val swapViewModel = viewModel as SwapViewModel
            AnalyticsTracker.dispatchEvent(
                "swap_closed",
                false,
                true,
                false,
                AnalyticsParam("from_coin", swapViewModel.getFromCoin()?.coin?.identifier),
                AnalyticsParam("from_amount", swapViewModel.fromAmount.toPlainString()),
                AnalyticsParam("to_coin", swapViewModel.getToCoin()?.coin?.identifier),
                AnalyticsParam("to_amount", swapViewModel.toAmount.toPlainString()),
                AnalyticsParam("transaction_fee", swapViewModel.gasPrice?.price?.get("USD")?.toString()),
                AnalyticsParam("network", swapViewModel.activePortfolio?.blockchain),
                AnalyticsParam("connection_id", swapViewModel.getPair()?.connectionModel?.id)
            )
        }
        // The activity is finished only when the host is a SwapActivity; under any other host,
        // only this fragment goes away.
        super.onDismiss(dialog)
        (activity as? SwapActivity)?.finish()
    }

    override fun refreshReviewFragment() {
        // The child is matched by its simple class name and then cast. When no review is showing,
        // refreshReview is skipped, but reviewRequested(true) still runs.
        val fragment = childFragmentManager.fragments.firstOrNull { fragment ->
            fragment.isSimpleClassNameOf("DefiReviewFragment")
        } as? DefiReviewFragment
        fragment?.refreshReview()
        (viewModel as SwapViewModel).reviewRequested(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The from coin starts out not clickable; enableCoinClick turns it on once
        // availableTokenList or options emit.
        val priceSelectionView = (binding!! as FragmentSwapBinding).viewSyviNixPriceSelection
        priceSelectionView.showView()
        priceSelectionView.setCoinClickable(false)
        priceSelectionView.setOnAmountChangedListener((viewModel as SwapViewModel).amountChangeListener)
        // SyviNixActionHandler kind 17: onFromCoinClicked(), then the coin list for the from coin.
        priceSelectionView.binding.defiPriceViewSelectedCoinLayout.setOnSingleClickListener {
            SyviNixActionHandler(this, 17).invoke(priceSelectionView)
        }
        (binding!! as FragmentSwapBinding).ivSyviNixSwitch.showView()
        // SwapFragmentLambda kind 13: the coin list for the to coin.
        val toCoinLayout = (binding!! as FragmentSwapBinding).toCoinView.binding.defiPriceViewSelectedCoinLayout
        toCoinLayout.setOnSingleClickListener { SwapFragmentLambda(this, 13).invoke(toCoinLayout) }

        val swapBinding = binding!! as FragmentSwapBinding
        val portfolioViewModel = viewModel
        // portfolioViewModel is the same object as viewModel, held through its base type.
        swapBinding.viewSyviNixSelector.setOnClickListener(portfolioViewModel.portfolioSelectorClickListener)
        swapBinding.ivSyviNixBack.setOnSingleClickListener { dismiss() }
        swapBinding.btnSyviNixAction.setOnSingleClickListener {
            // Passing resultLauncher means that whatever onActionClicked starts ends in swap()
            // when it returns.
            portfolioViewModel.onActionClicked(resultLauncher)
        }
        val actionsBinding = swapBinding.layoutSyviNixActions
        actionsBinding.tvSyviNixRateTitle.setOnSingleClickListener { viewModel.onRateInfoClicked() }
        actionsBinding.tvSyviNixFeeTitle.setOnSingleClickListener { viewModel.onFeeInfoClicked() }
        swapBinding.ivSyviNixSwitch.setOnSingleClickListener { (viewModel as SwapViewModel).switchCoins() }
        actionsBinding.btnSyviNixPremiumAction.setOnSingleClickListener { }
        actionsBinding.viewSyviNixCsFee.setOnSingleClickListener {
            // A tap on the fee area acts like a tap on the fee title, so it reaches
            // onFeeInfoClicked.
            actionsBinding.tvSyviNixFeeTitle.performClick()
        }
        // SwapFragmentLambda kind 12: the providers' offers in the rates sheet.
        actionsBinding.viewSyviNixRate.setOnSingleClickListener { SwapFragmentLambda(this, 12).invoke(actionsBinding.viewSyviNixRate) }

        // Observe data changes
        with(portfolioViewModel) {
            // Nothing in this class sets the coin back to unclickable, so the first emission here
            // or from options leaves it clickable.
            availableTokenList.observe(viewLifecycleOwner) { enableCoinClick() }
            activeAccount.observe(viewLifecycleOwner) { refreshReviewFragment() }
            loading.observe(viewLifecycleOwner) { isLoading -> onLoadingStateChanged(isLoading) }
            errorMessage.observe(viewLifecycleOwner) { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            // Each emitted launch input goes through resultLauncher, so coming back from the
            // wallet connection triggers swap().
            connectWallet.observe(viewLifecycleOwner) { resultLauncher.launch(it) }
            selectedFromCoin.observe(viewLifecycleOwner) { coin -> priceSelectionView.setDefiCoin(coin) }
            selectedToCoin.observe(viewLifecycleOwner) { coin ->
                // the to side shows the coin and what it receives; nothing is typed there
                swapBinding.toCoinView.setDefiCoin(coin)
                SwapFragmentLambda(this@SwapFragment, 8).invoke(false)
                // Changing the to coin refreshes any open review so it shows the new pair.
                refreshReviewFragment()
            }
            reviewTitle.observe(viewLifecycleOwner) { title -> swapBinding.btnSyviNixAction.text = title }
            actionTitle.observe(viewLifecycleOwner) { title ->
                actionsBinding.btnSyviNixPremiumAction.text = title
            }
            // SwapFragmentLambda kind 6: the review button's state (dimmed when off).
            actionsEnabled.observe(viewLifecycleOwner) { enabled -> SwapFragmentLambda(this@SwapFragment, 6).invoke(enabled) }
            reviewEnabled.observe(viewLifecycleOwner) { enabled ->
                actionsBinding.viewSyviNixRate.isEnabled = enabled
            }
            swapEnabled.observe(viewLifecycleOwner) { enabled ->
                swapBinding.ivSyviNixSwitch.isEnabled = enabled
            }
            gasPriceUpdates.observe(viewLifecycleOwner) { fee -> actionsBinding.tvSyviNixFeeTitle.text = fee }
            rateText.observe(viewLifecycleOwner) { rate -> actionsBinding.tvSyviNixRateTitle.text = rate }
            csFeeVisible.observe(viewLifecycleOwner) { visible ->
                actionsBinding.viewSyviNixCsFee.isVisible = visible
            }
            changeDefiProtocol.observe(viewLifecycleOwner) { refreshReviewFragment() }
            options.observe(viewLifecycleOwner) { enableCoinClick() }
            shouldRefreshTransactions.observe(viewLifecycleOwner) { refreshReviewFragment() }
        }
        // A change of display currency is passed to the view model to recompute the values it
        // shows.
        UserSettings.getCurrencyLiveData().observe(viewLifecycleOwner) { portfolioViewModel.onCurrencyChanged() }

        val swapViewModel = viewModel as SwapViewModel
        with(swapViewModel) {
            // When the token list arrives, input enabling is re-evaluated with the current loading
            // flag; a null flag counts as not loading.
            tokenList.observe(viewLifecycleOwner) { onLoadingStateChanged(swapViewModel.loading.value == true) }
            // SwapFragmentLambda kinds 3 and 2: the to coin's amount received and its worth.
            toCoinAmountText.observe(viewLifecycleOwner) { text -> SwapFragmentLambda(this@SwapFragment, 3).invoke(text) }
            toCoinCurrencyText.observe(viewLifecycleOwner) { text -> SwapFragmentLambda(this@SwapFragment, 2).invoke(text) }
            // SwapFragmentLambda kinds 4, 5 and 1: the picked offer's quote row, and its loading state there and on the to side.
            selectedItem.observe(viewLifecycleOwner) { item -> SwapFragmentLambda(this@SwapFragment, 4).invoke(item) }
            // The flag is inverted before it is passed on. For example, done = false gives true,
            // which turns the loading state on at both places.
            fromAmountSource.observe(viewLifecycleOwner) { done ->
                SwapFragmentLambda(this@SwapFragment, 5).invoke(!done)
                SwapFragmentLambda(this@SwapFragment, 1).invoke(!done)
            }
            warningMessageLiveData.observe(viewLifecycleOwner) { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            callbacks.observe(viewLifecycleOwner) { refreshReviewFragment() }
            openReviewLiveData.observe(viewLifecycleOwner) { refreshReviewFragment() }
            // handleDeeplinkLiveData, swap and the result launcher all end in the same swap()
            // call.
            handleDeeplinkLiveData.observe(viewLifecycleOwner) { (viewModel as SwapViewModel).swap() }
            connectingWalletLiveData.observe(viewLifecycleOwner) { onLoadingStateChanged(true) }
            swap.observe(viewLifecycleOwner) { (viewModel as SwapViewModel).swap() }
            // Inside with(swapViewModel), activity resolves to the view model's stream, not to the
            // fragment's host activity. Any emission on it dismisses the screen.
            activity.observe(viewLifecycleOwner) { dismiss() }
            openConnectDeeplinkLiveData.observe(viewLifecycleOwner) { deeplink ->
                swapViewModel.openConnectDeeplink(deeplink)
            }
            // The swap saved: the review shows it started, with its tracking link (DefiSwapCallback mode 0).
            transactionLink.observe(viewLifecycleOwner) { DefiSwapCallback(swapViewModel, this@SwapFragment).invoke(it) }
            // Only true sets the maximum amount; false leaves the typed amount as it is.
            maximumValueAddedLiveData.observe(viewLifecycleOwner) { value ->
                if (value) priceSelectionView.setMaximumValueIfAvailable()
            }
        }
        // This stream lives on ActionPortfolioViewModel itself, not on this screen's view model.
        // Each added pair passes its connection model and address to buyDidi.
        ActionPortfolioViewModel.portfolioPairAddedForBuyTokenFlow
            .observe(viewLifecycleOwner) { pair ->
                (viewModel as SwapViewModel).buyDidi(pair.connectionModel, pair.address)
            }

        val argsViewModel = viewModel as SwapViewModel
        // handleArgs is raised only when syviNix holds a value.
        if (argsViewModel.syviNix != null) {
            argsViewModel.handleArgs.value = true
        }
    }

    /**
     * Input stays off while loading or until the token list is loaded. For example, with isLoading
     * = false and tokenList null, it stays disabled. On every change, in either direction,
     * toAmount is zeroed, recalculated and the coin balance is synced.
     */
    override fun onLoadingStateChanged(isLoading: Boolean) {
        (binding!! as FragmentSwapBinding).viewSyviNixPriceSelection.setInputEnabled(
            !isLoading && viewModel.tokenList.value != null
        )
        with(viewModel as SwapViewModel) {
            toAmount = BigDecimal.ZERO
            calculateToAmount()
            syncCoinBalance()
        }
    }

    /**
     * This only reports the tap; SyviNixActionHandler kind 17 calls it before it opens the coin
     * list.
     */
    override fun onFromCoinClicked() {
        AnalyticsTracker.dispatchEvent("swap_from_coin_clicked", true)
    }

    override fun enableCoinClick() {
        (binding!! as FragmentSwapBinding).viewSyviNixPriceSelection.setCoinClickable(true)
    }
}
