/*
 * Builds the chooser's view in code, with no layout file: a vertical list of two text rows, each
 * given a click listener built from this dialog and the row's variant.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.setClickListener
import app.portfolio.ui.PortfolioSelectionTypeChooserClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks whether a wallet goes to My portfolios or to the Watchlist.
 */
class PortfolioSelectionTypeChooserDialogFragment(
    var onSelectionTypeChanged: ((PortfolioSelectionType) -> Unit)? = null,
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes raw pixels, so the spacing is not scaled to the screen's density.
            setPadding(0, 24, 0, 24)
            // Variant 0 labels the My portfolios row and variant 1 the Watchlist row; each row's
            // listener receives only this number along with the dialog.
            for ((variant, label) in listOf(0 to R.string.portfolio_my_portfolios, 1 to R.string.portfolio_watchlist)) {
                addView(TextView(requireContext()).apply {
                    setText(label)
                    setPadding(48, 36, 48, 36)
                    setClickListener(PortfolioSelectionTypeChooserClickListener(this@PortfolioSelectionTypeChooserDialogFragment, variant))
                })
            }
        }
}
