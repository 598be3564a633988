package com.fenmetix.crypto.defi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The DeFi action sheet's portfolio list (FragmentSyviNixBinding.listDefiPortfolios): one row per
 * portfolio, the selected one marked.
 */
class DefiPortfoliosView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setPortfolios(selectedId: String?, portfolios: List<String>) {
        removeAllViews()
        portfolios.forEach { portfolio ->
            addView(TextView(context).apply {
                text = portfolio
                isSelected = portfolio == selectedId
            })
        }
    }
}
