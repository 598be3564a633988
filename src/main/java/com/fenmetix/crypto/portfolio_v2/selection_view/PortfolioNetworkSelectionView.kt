package com.fenmetix.crypto.portfolio_v2.selection_view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * The header's network selector: the chain of a multi-chain wallet the page shows; a tap opens the network selection
 * sheet.
 */
class PortfolioNetworkSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** Shows the selected network's portfolio. */
    fun bind(model: PortfolioSelectionModel) {
        text = model.name
    }
}
