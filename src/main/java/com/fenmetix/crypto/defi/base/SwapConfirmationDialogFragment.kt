/*
 * Shows a full-screen bottom sheet that confirms a token swap. It reads a SwapConfirmationModel
 * from the fragment arguments, hands it to SwapConfirmationViewModel and renders it through
 * setConfirmation whenever the view model's data emits. onCreate must run before onViewCreated
 * because the view model it creates is used right away. The observer is attached before data.value
 * is assigned, so that assignment drives the first render. The close and confirm buttons each only
 * dismiss the sheet.
 */
package com.fenmetix.crypto.defi.base

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.defi.base.model.SwapConfirmationModel
import com.fenmetix.crypto.portfolio.R
import images.ImageLoader
import com.walletconnect.SwapConfirmationBinding
import com.walletconnect.SwapConfirmationViewModel
import extensions.gone
import com.walletconnect.numberFormattedForChart
import extensions.visible

class SwapConfirmationDialogFragment :
    BaseFullScreenBottomSheetDialogFragment<SwapConfirmationBinding>(SwapConfirmationBinding::inflate) {

    companion object {}

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SwapConfirmationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the provider to this fragment keeps one view model per fragment instance across
        // configuration changes.
        viewModel = ViewModelProvider(this)[SwapConfirmationViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33+ uses the typed overload and older releases the untyped one with a safe cast, so
        // a missing or mismatched argument gives null either way.
        val model =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
                "swap_confirmation_model",
                SwapConfirmationModel::class.java
            )
            else arguments?.getParcelable<SwapConfirmationModel>("swap_confirmation_model") as? SwapConfirmationModel

        viewModel.model = model
        val data = viewModel.data
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed.
        data.observe(viewLifecycleOwner, ::setConfirmation)
        binding.btnSwapConfirmationClose.setOnClickListener { dismiss() }
        binding.btnSwapConfirmationConfirmSwap.setOnClickListener {
            dismiss()
        }
        val background = binding.swapConfirmationGradientLayout.background
        // The cast throws ClassCastException if the layout's background is not an
        // AnimationDrawable; frames fade in over 120 ms and out over 240 ms.
        with(background as AnimationDrawable) {
            setEnterFadeDuration(120)
            setExitFadeDuration(240)
            start()
        }

        // first is passed on as an image resource and second as the motivation text.
        val pair = viewModel.iconAndTitle()
        binding.ivSwapConfirmationMotivation.setImageResource(pair.first)
        binding.tvSwapConfirmationMotivation.setText(pair.second)
        // Setting the value only after observe() is what triggers the first setConfirmation call.
        data.value = viewModel.model
    }

    /**
     * Fills every label from the model, using one layout for the active coin-swap case and another
     * for the rest.
     */
    private fun setConfirmation(model: SwapConfirmationModel) {
        with(binding) {
            if (model.isSwappingCoinActive) {
                tvSwapConfirmationFromValueWithSymbol.text = model.fromCoinModel?.symbol
                tvSwapConfirmationToValueWithSymbol.text = model.toCoinModel?.symbol
                // The from price shows minValue and the to price shows maxValue; a missing coin
                // symbol becomes an empty string.
                tvSwapConfirmationFromPrice.text = getString(
                    R.string._1_coin_to_coin_price_usd,
                    model.fromCoinModel?.symbol ?: "",
                    model.minValue.toDouble().numberFormattedForChart
                )
                tvSwapConfirmationToPrice.text = getString(
                    R.string._1_coin_to_coin_price_usd_2,
                    model.toCoinModel?.symbol ?: "",
                    model.maxValue.toDouble().numberFormattedForChart
                )
                // A null or blank icon URI shows the question-mark placeholder instead of calling
                // the loader.
                if (model.fromCoin.isNullOrBlank()) {
                    ivSwapConfirmationFromCoin.setImageResource(R.drawable.ic_question_mark14)
                } else {
                    loadImage(model.fromCoin, ivSwapConfirmationFromCoin)
                }
                val toCoinUri = model.toCoin
                if (toCoinUri.isNullOrBlank()) {
                    ivSwapConfirmationToCoin.setImageResource(R.drawable.ic_question_mark14)
                } else {
                    loadImage(model.toCoin, ivSwapConfirmationToCoin)
                }
            } else {
                // Amount and coin are joined through the coin_coin format, for example
                // swappableAmount with fromCoin.
                tvSwapConfirmationFromValueWithSymbol.text =
                    getString(R.string.coin_coin, model.swappableAmount, model.fromCoin)
                tvSwapConfirmationFromPrice.text = model.fromValue
                tvSwapConfirmationToValueWithSymbol.text =
                    getString(R.string.coin_coin, model.receivableAmount, model.toCoin)
                tvSwapConfirmationToPrice.text = model.toValue
                if (model.fromCoin.isNullOrBlank()) {
                    ivSwapConfirmationFromCoin.setImageResource(R.drawable.ic_question_mark14)
                } else {
                    loadImage(model.fromCoin, ivSwapConfirmationFromCoin)
                }
                val toCoinUri = model.toCoin
                if (toCoinUri.isNullOrBlank()) {
                    ivSwapConfirmationToCoin.setImageResource(R.drawable.ic_question_mark14)
                } else {
                    loadImage(model.toCoin, ivSwapConfirmationToCoin)
                }
                // Batch transactions take the address from the view model and show the portfolio
                // icon; others take both address and icon from the model.
                if (model.isBatchTransaction) {
                    tvSwapConfirmationWalletAddress.text = viewModel.walletAddress
                    showPortfolioImage(model)
                } else {
                    showWalletAddress(model)
                }
            }
            tvSwapConfirmationGasFeeValue.text = model.txFee
            tvSwapConfirmationGasFeeValueInUsd.text = getString(R.string._in_usd, model.txFeeValue)
            // Stays null, so the label is empty, when toCoinModel is null.
            tvSwapConfirmationMinimumReceivedValue.text =
                model.toCoinModel?.let { getString(R.string.coin_coin, model.minValue, it.symbol) }
            if (model.isSparksConfirmVisible) {
                sparksGroup.visible()
                // The displayed count is one above sparksCount, so 4 shows as 5 followed by the
                // spark text.
                val tempSparksValue = model.sparksCount + 1
                tvSwapConfirmationSparksValue?.text =
                    getString(R.string.coin_coin, tempSparksValue.toString(), getString(R.string.spark))
            } else {
                sparksGroup.gone()
            }
        }
    }

    private fun showWalletAddress(model: SwapConfirmationModel) {
        with(binding) {
            tvSwapConfirmationWalletAddress.text = model.walletAddress
            // With no icon the selected-wallet image is left as it was.
            model.portfolioCoinIcon?.let { loadImage(it, ivSwapConfirmationSelectedWallet) }
        }
    }

    fun showPortfolioImage(model: SwapConfirmationModel) {
        with(binding) {
            val portfolioCoinUri = model.portfolioCoinIcon
            // Only null hides the view; an empty string is still handed to the loader.
            if (portfolioCoinUri == null) {
                ivSwapConfirmationPortfolio.gone()
            } else {
                loadImage(portfolioCoinUri, ivSwapConfirmationPortfolio)
            }
        }
    }

    /**
     * Every coin and portfolio image in this sheet goes through this one call to ImageLoader.
     */
    fun loadImage(uri: String?, imageView: ImageView) {
        ImageLoader.load(uri, view = imageView)
    }
}
