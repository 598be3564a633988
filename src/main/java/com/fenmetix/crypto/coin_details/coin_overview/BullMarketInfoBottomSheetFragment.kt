/*
 * Shows one coin's bull-market sheet. The fragment is its own view-model factory, so the view
 * model comes from create below. The view model's description arrives through textLiveData and is
 * typed out into the text view, and its errors go to the notify message. Each keystroke in the
 * price field cancels the pending check and passes the new text to BullMarketInfoClickListener.
 */
package com.fenmetix.crypto.coin_details.coin_overview

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.callbacks2.BullMarketInfoClickListener
import app.callbacks2.bullMarketTypewriter
import app.holders.StringProvider
import app.ui.binding.BullMarketInfoBinding
import com.fenmetix.crypto.repositories.CoinRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The coin's bull-market price sheet (BullMarketInfoBottomSheetFragment): the description from the
 * backend typed out, a price the user types checked against today's, Buy, and the help article.
 */
class BullMarketInfoBottomSheetFragment(
    private val coinId: String,
    /** What Buy does (the coin page's buy sheet); null: Buy only resets the sheet. */
    @JvmField var onBuy: (() -> Unit)?,
) : Hilt_BullMarketInfoBottomSheetFragment<BullMarketInfoBinding>(), ViewModelProvider.Factory {

    /**
     * The system uses this constructor when it recreates the fragment; the coin id is then read
     * from the arguments that newInstance stored, and onBuy stays null.
     */
    constructor() : this("", null)

    /**
     * This is lazy so the provider is only asked once the fragment exists; the provider keeps the
     * same instance across configuration changes.
     */
    val viewModel: BullMarketInfoViewModel by lazy { ViewModelProvider(this, this)[BullMarketInfoViewModel::class.java] }

    /** The check of the price being typed; a newer keystroke cancels it. */
    @JvmField var inputJob: Job? = null

    /**
     * The StringProvider gets the application context, so the view model does not keep a reference
     * to the activity.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BullMarketInfoViewModel(CoinRepository(), StringProvider(requireContext().applicationContext)) as T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        // The argument wins over the constructor value, because only the arguments survive
        // recreation.
        viewModel.coinId = requireArguments().getString(EXTRA_COIN_ID) ?: coinId
        // Each new description restarts the typing. The text is cleared, and the typewriter runs
        // in the view's lifecycle scope, so it stops when the view is destroyed.
        viewModel.textLiveData.observe(viewLifecycleOwner) { text ->
            binding.textView.text = ""
            viewLifecycleOwner.lifecycleScope.launch { bullMarketTypewriter(text) }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { binding.notifyMessage.text = it }
        binding.moreText.setOnClickListener { BullMarketInfoClickListener(this, 0).invoke(it) }
        binding.buttonNotify.setOnClickListener { BullMarketInfoClickListener(this, 1).invoke(it) }
        binding.priceInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // This cancels the check the previous keystroke started, so only the latest text
                // is checked; a null Editable is passed on as empty text.
                inputJob?.cancel()
                BullMarketInfoClickListener(this@BullMarketInfoBottomSheetFragment, 2).invoke(s?.toString() ?: "")
            }
        })
        // This asks for the sheet's content; the answer arrives through the observers registered
        // above.
        viewModel.refresh()
    }

    /**
     * Closes the keyboard opened for the price field, and does nothing once the view is gone.
     */
    fun hideKeyboard() {
        val input = binding?.priceInput ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(input.windowToken, 0)
    }

    companion object {
        const val EXTRA_COIN_ID = "extra_key_coin_id"

        /** The sheet for [coinId]; [onBuy] runs on Buy. */
        fun newInstance(coinId: String, onBuy: (() -> Unit)?): BullMarketInfoBottomSheetFragment =
            BullMarketInfoBottomSheetFragment(coinId, onBuy).apply {
                // The id is also put in the arguments so it survives recreation; onBuy is not
                // kept.
                arguments = Bundle().apply { putString(EXTRA_COIN_ID, coinId) }
            }
    }
}
