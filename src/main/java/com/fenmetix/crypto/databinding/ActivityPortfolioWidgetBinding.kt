/*
 * Wraps only the root of the portfolio widget's configure layout: inflate builds it detached from
 * any parent and looks up no child views, so callers find children through getRoot.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The portfolio widget's configure screen, layout activity_portfolio_widget (its page's container).
 */
class ActivityPortfolioWidgetBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPortfolioWidgetBinding =
            ActivityPortfolioWidgetBinding(inflater.inflate(R.layout.activity_portfolio_widget, null, false))
    }
}
