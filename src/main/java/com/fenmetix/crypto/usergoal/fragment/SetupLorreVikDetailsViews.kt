package com.fenmetix.crypto.usergoal.fragment

import android.view.LayoutInflater
import android.widget.TextView
import app.holders.NumberFormats
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel

// The chips of a coin that already has exit prices, and a row's share as text.

/** Adds the chip [layout] to the sheet's chip row, naming the coin's number of exit prices. */
fun SetupLorreVikDetailsFragment.addChipView(layout: Int, item: LorreVikItemModel?) {
    val container = binding?.containerSetupDetailsChip ?: return
    val chip = LayoutInflater.from(requireContext()).inflate(layout, container, false)
    if (chip is TextView && item != null) chip.text = "${chip.text} · ${item.exitPrices.size}"
    container.addView(chip)
}

/**
 * A row's share as its percent input shows it ("25"); the part of [count] in [symbol] is the row's own label
 * (ExitPriceItemView), so [withAmount] adds nothing here.
 */
fun LorreVikItemModel.getPercentFormatted(percent: Double, symbol: String, count: Double, withAmount: Boolean): String =
    NumberFormats.formatCurrencyDefault(percent)
