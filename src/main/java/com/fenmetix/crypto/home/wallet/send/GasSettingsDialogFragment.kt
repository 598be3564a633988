/*
 * Shows a bottom sheet where the user picks one of three gas price tiers for a send, with each
 * tier's price in the user's currency and its estimated time. The sheet shares a
 * GasSettingsViewModel with SendWalletCoinActivity, fills its rows from the gasPrices LiveData,
 * and restores an earlier choice from initialGasPrice. Tapping a tier restyles the rows and keeps
 * the matching item in selectedGasPrice. Only the save button writes that item back to
 * initialGasPrice, so closing the sheet any other way leaves the view model's choice unchanged.
 */
package com.fenmetix.crypto.home.wallet.send

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.databinding.FragmentDialogGasSettingsBinding
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.portfolio.R
import com.walletconnect.GasSettingsViewModel
import com.walletconnect.getColorFromAttr

class GasSettingsDialogFragment :
    BaseBottomSheetFragment<FragmentDialogGasSettingsBinding>(FragmentDialogGasSettingsBinding::inflate) {

    /**
     * The currency is read from these settings on every gasPrices update, so a changed currency
     * shows at the next update.
     */
    private val userSettings: UserSettings = UserSettings.get()
    private lateinit var viewModel: GasSettingsViewModel
    /**
     * Holds the pending choice until save is pressed; it stays null if nothing was restored and no
     * tier has been tapped.
     */
    private var selectedGasPrice: GasPriceItem? = null
    /**
     * One listener serves all four views and dispatches on the view id; the tier rows pass exactly
     * the strings that applyGasSelection matches.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.layout_standard -> applyGasSelection("Standard")
            R.id.layout_fast -> applyGasSelection("Fast")
            R.id.layout_instant -> applyGasSelection("Instant")
            R.id.action_save -> {
                viewModel.initialGasPrice = selectedGasPrice
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            layoutFast.isSelected = true

            /**
             * Initialize the ViewModel
             *
             */
            viewModel = ViewModelProvider(
                activity as SendWalletCoinActivity,
            ).get(
                GasSettingsViewModel::class.java
            )

            // Runs on each gasPrices update while the view is started; a null list or tier gives
            // null price text and a time of "0.0 Sec".
            viewModel.gasPrices.observe(viewLifecycleOwner) { gasPrices ->
                val currency = userSettings.getCurrency()
                binding!!.apply {
                    labelStandardPrice.text = gasPrices?.standard?.getPriceUSD(currency)
                    labelFastPrice.text = gasPrices?.fast?.getPriceUSD(currency)
                    labelInstantPrice.text = gasPrices?.instant?.getPriceUSD(currency)
                    labelStandardTime.text = formatDuration(gasPrices?.standard?.time ?: 0.0)
                    labelFastTime.text = formatDuration(gasPrices?.fast?.time ?: 0.0)
                    labelInstantTime.text = formatDuration(gasPrices?.instant?.time ?: 0.0)
                }
            }

            // Copying the saved item first means pressing save without tapping a tier keeps the
            // earlier choice. applyGasSelection then replaces it with the item from
            // gasPrices.value, or with null if no prices have loaded yet.
            selectedGasPrice = viewModel.initialGasPrice
            selectedGasPrice?.type?.let { applyGasSelection(it) }

            layoutStandard.setOnClickListener(clickListener)
            layoutFast.setOnClickListener(clickListener)
            layoutInstant.setOnClickListener(clickListener)
            actionSave.setOnClickListener(clickListener)
        }
    }

    /**
     * Each branch shows the chosen row as selected with accent and f60 colors, gives the other two
     * rows textColor and f50, and turns on only the chosen container. The selected item comes from
     * the current gasPrices value, not from the restored item. A type string that matches no
     * branch changes nothing.
     */
    fun applyGasSelection(type: String) {
        binding!!.apply {
            when (type) {
                "Standard" -> {
                    layoutStandard.setSelected(true)
                    labelStandard.setTextColor(getColorFromAttr(R.attr.colorAccentAndTextColor))
                    labelStandardAmount.setTextColor(getColorFromAttr(R.attr.f60Color))
                    labelStandardTime.setTextColor(getColorFromAttr(R.attr.f60Color))
                    layoutFast.setSelected(false)
                    labelFast.setTextColor(getColorFromAttr(android.R.attr.textColor))
                    labelFastAmount.setTextColor(getColorFromAttr(R.attr.f50Color))
                    labelFastTime.setTextColor(getColorFromAttr(R.attr.f50Color))
                    layoutInstant.setSelected(false)
                    labelInstant.setTextColor(getColorFromAttr(android.R.attr.textColor))
                    labelInstantAmount.setTextColor(getColorFromAttr(R.attr.f50Color))
                    labelInstantTime.setTextColor(getColorFromAttr(R.attr.f50Color))
                    selectedGasPrice = viewModel.gasPrices.value?.standard
                    containerStandard.setActive(true)
                    containerFast.setActive(false)
                    containerInstant.setActive(false)
                }
                "Fast" -> {
                    layoutStandard.setSelected(false)
                    labelStandard.setTextColor(getColorFromAttr(android.R.attr.textColor))
                    labelStandardAmount.setTextColor(getColorFromAttr(R.attr.f50Color))
                    labelStandardTime.setTextColor(getColorFromAttr(R.attr.f50Color))
                    layoutFast.setSelected(true)
                    labelFast.setTextColor(getColorFromAttr(R.attr.colorAccentAndTextColor))
                    labelFastAmount.setTextColor(getColorFromAttr(R.attr.f60Color))
                    labelFastTime.setTextColor(getColorFromAttr(R.attr.f60Color))
                    layoutInstant.setSelected(false)
                    labelInstant.setTextColor(getColorFromAttr(android.R.attr.textColor))
                    labelInstantAmount.setTextColor(getColorFromAttr(R.attr.f50Color))
                    labelInstantTime.setTextColor(getColorFromAttr(R.attr.f50Color))
                    selectedGasPrice = viewModel.gasPrices.value?.fast
                    containerStandard.setActive(false)
                    containerFast.setActive(true)
                    containerInstant.setActive(false)
                }
                "Instant" -> {
                    layoutStandard.setSelected(false)
                    labelStandard.setTextColor(getColorFromAttr(android.R.attr.textColor))
                    labelStandardAmount.setTextColor(getColorFromAttr(R.attr.f50Color))
                    labelStandardTime.setTextColor(getColorFromAttr(R.attr.f50Color))
                    layoutStandard.setSelected(false)
                    labelFast.setTextColor(getColorFromAttr(android.R.attr.textColor))
                    labelFastAmount.setTextColor(getColorFromAttr(R.attr.f50Color))
                    labelFastTime.setTextColor(getColorFromAttr(R.attr.f50Color))
                    layoutFast.setSelected(false)
                    layoutInstant.setSelected(true)
                    labelInstant.setTextColor(getColorFromAttr(R.attr.colorAccentAndTextColor))
                    labelInstantAmount.setTextColor(getColorFromAttr(R.attr.f60Color))
                    labelInstantTime.setTextColor(getColorFromAttr(R.attr.f60Color))
                    selectedGasPrice = viewModel.gasPrices.value?.instant
                    containerStandard.setActive(false)
                    containerFast.setActive(false)
                    containerInstant.setActive(true)
                }
            }
        }
    }

    /**
     * Times under a minute print the Double unchanged, so 45.0 gives "45.0 Sec". Otherwise 125.0
     * gives sec 5 and min (125 − 5) / 60 = 2, so "2 Min 5 Sec". Fractions are truncated, and
     * minutes are not folded into hours, so 3700.0 gives "61 Min 40 Sec".
     */
    fun formatDuration(seconds: Double): String {
        if (seconds < 60) return "$seconds Sec"
        val mod = 60
        val sec = (seconds % mod).toInt()
        val min = ((seconds - sec) / mod).toInt()
        return "$min Min $sec Sec"
    }

    companion object
}
