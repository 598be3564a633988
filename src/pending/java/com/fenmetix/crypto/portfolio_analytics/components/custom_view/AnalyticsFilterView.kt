package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.chart.FilterPopup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import extensions.dpToPixels
import extensions.getAppCompatActivity
import extensions.setCompoundDrawablesWithIcons
import extensions.setPaddingOptional

class AnalyticsFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    private val filters = mutableListOf<AnalyticsFilterModel>()
    private var selectionListener: FilterPopup? = null
    private var filterSelectedCallback: ((String) -> Unit)? = null

    /**
     * The host activity must be a PortfolioAnalyticsActivity or this cast throws. Any touch it
     * reports closes an open popup.
     */
    init {
        (getAppCompatActivity(context) as PortfolioAnalyticsActivity)
            .touchListeners
            .add { selectionListener?.dismiss() }
        setBackgroundResource(2131232188)
        gravity = Gravity.CENTER_VERTICAL
        setPaddingOptional(
            paddingLeft = context.dpToPixels(12),
            paddingTop = context.dpToPixels(4),
            paddingRight = context.dpToPixels(8),
            paddingBottom = context.dpToPixels(4)
        )
        compoundDrawablePadding = context.dpToPixels(2)
        setCompoundDrawablesWithIcons(chevronDown = R.drawable.ic_chevron_down_16)
        setOnClickListener {
            // A popup is built only when none is showing, so repeated taps never stack popups. A
            // fresh one is made on each open.
            if (selectionListener == null || selectionListener?.isShowing == false) {
                selectionListener = FilterPopup(context, filters) { selected ->
                    filterSelectedCallback?.invoke(selected)
                    selectionListener?.dismiss()
                }
                // The dropdown is as wide as this view.
                selectionListener?.width = measuredWidth
                selectionListener?.showAsDropDown(this)
            }
        }
    }

    fun setFilterSelectedCallback(filterSelectedCallback: (String) -> Unit) {
        this.filterSelectedCallback = filterSelectedCallback
    }

    /**
     * Replaces the whole list. Because each open builds a new popup, changes show from the next
     * open.
     */
    fun setFilters(filters: List<AnalyticsFilterModel>) {
        this.filters.clear()
        this.filters.addAll(filters)
    }
}
