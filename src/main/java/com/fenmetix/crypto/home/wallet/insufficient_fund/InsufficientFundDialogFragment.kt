/*
 * Shows an insufficient-funds dialog over its host activity and sends the user on to the
 * buy-with-fiat screen. The InsufficientFundModel is read from the host activity's intent and
 * stored on the view model before anything reads it. The fragment then observes the amount,
 * loading state and one-time events, and starts fetchData. Both the Buy button and an
 * OPEN_BUY_SCREEN event open BuyWithFiatActivity with the current amount. Close, or any dismissal
 * outside a configuration change, finishes the host activity.
 */
package com.fenmetix.crypto.home.wallet.insufficient_fund

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.wallet.buy.model.BuyWithFiatSource
import com.fenmetix.crypto.home.wallet.insufficient_fund.model.InsufficientFundModel
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity
import com.fenmetix.crypto.databinding.FragmentDialogInsufficientFundBinding
import kotlinx.coroutines.launch

class InsufficientFundDialogFragment : Hilt_InsufficientFundDialogFragment<FragmentDialogInsufficientFundBinding>(FragmentDialogInsufficientFundBinding::inflate) {

	private val viewModel by viewModels<InsufficientFundViewModel>()

	/**
	 * Registered as a property initializer so the launcher exists before the fragment is started,
	 * which the Activity Result API requires; the returned result is not handled.
	 */
	private val buyLauncher = registerForActivityResult(StartActivityForResult()) {

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Posting delays the window background change until the root view's queued message runs,
		// after the view is attached.
		binding.root.post {
			requireActivity().window.setBackgroundDrawableResource(R.color.black_dc_opacity)
		}

		// Must run before the observers and fetchData, because handleAmountChange and
		// openBuyWithFiat read insufficientFundModel.coin; a missing intent, a missing extra or a
		// wrong type all end in IllegalArgumentException.
		viewModel.insufficientFundModel = activity?.intent?.let {
			// API 33 and up use the typed overload; older versions use the untyped call and a safe
			// cast, so any other Parcelable becomes null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				it.getParcelableExtra(
					"INSUFFICIENT_FUND_MODEL",
					InsufficientFundModel::class.java
				)
			} else {
				@Suppress("DEPRECATION")
				val extra = it.getParcelableExtra<Parcelable>("INSUFFICIENT_FUND_MODEL")
				extra as? InsufficientFundModel
			}
		} ?: run {
			throw IllegalArgumentException(InsufficientFundModel::class.java.canonicalName + " object not passed")
		}

		binding.actionBuy.setOnClickListener {
			// A non-numeric amount parses to null, and the Intent then carries no EXTRA_AMOUNT;
			// for example "12.5" becomes 12.5.
			openBuyWithFiat(viewModel.amount.value?.toDoubleOrNull())
		}
		binding.actionClose.setOnClickListener {
			requireActivity().finish()
		}

		viewModel.amount.observe(viewLifecycleOwner, Observer(::handleAmountChange))
		viewModel.loadingState.observe(viewLifecycleOwner, Observer(::handleLoadingState))
		viewModel.events.observe(viewLifecycleOwner, Observer(::handleOneTimeEvents))

		with(viewModel) {
			viewModelScope.launch {
				fetchData()
			}
		}
	}

	private fun handleAmountChange(amount: String) {
		with(binding.actionBuy) {
			// Only the exact string "0" disables the button; "0.0" or an empty string leave it
			// enabled.
			isEnabled = amount != "0"
			text = buildSpannedString {
				append(getString(R.string.label_buy_amount_d, amount))
				append(" ")
				color(ContextCompat.getColor(requireContext(), R.color.blue_1165DF)) {
					bold {
						// A null symbol appends nothing, so the label ends with a trailing space.
						val coinSymbol = viewModel.insufficientFundModel.coin.symbol ?: ""
						append(coinSymbol)
					}
				}
			}
		}
	}

	private fun handleLoadingState(state: InsufficientFundViewModel.LoadingState) {
		// Every state other than CONTENT hides the content and shows the progress view.
		binding.layoutContent.isVisible = state == InsufficientFundViewModel.LoadingState.CONTENT
		binding.progress.isGone = state == InsufficientFundViewModel.LoadingState.CONTENT
	}

	/**
	 * Null and any other event value are ignored.
	 */
	private fun handleOneTimeEvents(event: InsufficientFundViewModel.OneTimeEvent?) {
		when (event) {
			InsufficientFundViewModel.OneTimeEvent.OPEN_BUY_SCREEN -> {
				openBuyWithFiat(viewModel.amount.value?.toDoubleOrNull())
			}

			else -> Unit
		}
	}

	private fun openBuyWithFiat(amount: Double?) {
		val context = requireContext()
		val coin = viewModel.insufficientFundModel.coin
		val buyFiatSource = BuyWithFiatSource.INSUFFICIENT_FUNDS
		val extras = Bundle().apply {
			putParcelable(EXTRA_COIN, coin)
			putParcelable(EXTRA_SOURCE, buyFiatSource)
			// The key is added only when an amount parsed, so the receiver can tell a missing
			// amount from zero.
			amount?.let { putDouble(EXTRA_AMOUNT, it) }
		}
		val intent = Intent(context, BuyWithFiatActivity::class.java).apply {
			putExtras(extras)
		}
		buyLauncher.launch(intent)
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Dismissing also finishes the host activity, except during a configuration change.
		if (!requireActivity().isChangingConfigurations) {
			requireActivity().finish()
		}
	}

	companion object {
		const val EXTRA_AMOUNT = "EXTRA_AMOUNT"
		const val EXTRA_COIN = "EXTRA_COIN"
		const val EXTRA_SOURCE = "extra_buy_source"
	}
}
