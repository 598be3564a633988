/*
 * A dropdown chip that opens a FilterPopup below itself, as wide as itself, listing the filters
 * last passed to setFilters. While the view exists, it keeps a kind-0 AnalyticsFilterClickHandler
 * in the touchListeners of the host PortfolioAnalyticsActivity. The view must therefore sit in
 * that activity, or the casts throw. The chosen filter reaches callback, which
 * setFilterSelectedCallback assigns.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import android.view.ViewGroup
import app.analytics.chart.AnalyticsFilterClickHandler
import app.analytics.chart.FilterPopup
import app.analytics.dpToPixels
import app.analytics.getAppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import common.setCompoundDrawablesWithIcons

class AnalyticsFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    private val filters = mutableListOf<AnalyticsFilterModel>()
    var popup: FilterPopup? = null
    var callback: ((AnalyticsFilterModel) -> Unit)? = null
    /**
     * The same instance is added in init and on attach and removed on detach, so contains and
     * remove always find the entry that was added.
     */
    private val touchHandler = AnalyticsFilterClickHandler(this, 0)

    init {
        (context.getAppCompatActivity() as PortfolioAnalyticsActivity)
            .touchListeners
            .add(touchHandler)
        setBackgroundResource(R.drawable.shape_ripple_with_radius_16_f20_05)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            context.dpToPixels(12),
            context.dpToPixels(4),
            context.dpToPixels(8),
            context.dpToPixels(4)
        )
        compoundDrawablePadding = context.dpToPixels(2)
        setCompoundDrawablesWithIcons(end = R.drawable.ic_chevron_down_16)
        setOnClickListener {
            // A new popup is built only when none exists or the last one was dismissed, so taps
            // while it is open do nothing.
            if (popup == null || popup?.isShowing == false) {
                // A picked filter's collapsed name becomes this view's text and goes to the callback
                // (AnalyticsFilterClickHandler kind 1).
                popup = FilterPopup(rootView as ViewGroup, this, filters, AnalyticsFilterClickHandler(this, 1))
                // Makes the dropdown list exactly as wide as the chip it hangs from.
                popup?.width = measuredWidth
                popup?.showAsDropDown(this)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val listeners = (context.getAppCompatActivity() as PortfolioAnalyticsActivity).touchListeners
        // On the first attach, init has already added the handler, so the contains check keeps it
        // from being listed twice. After a detach has removed it, this adds it back.
        if (!listeners.contains(touchHandler)) listeners.add(touchHandler)
    }

    override fun onDetachedFromWindow() {
        (context.getAppCompatActivity() as PortfolioAnalyticsActivity).touchListeners.remove(touchHandler)
        super.onDetachedFromWindow()
    }

    fun setFilterSelectedCallback(filterSelectedCallback: (AnalyticsFilterModel) -> Unit) {
        this.callback = filterSelectedCallback
    }

    fun setFilters(filters: List<AnalyticsFilterModel>) {
        // Copies the items into the private list, so later changes to the caller's list are not
        // seen. The next popup that opens gets the new contents.
        this.filters.clear()
        this.filters.addAll(filters)
    }
}
