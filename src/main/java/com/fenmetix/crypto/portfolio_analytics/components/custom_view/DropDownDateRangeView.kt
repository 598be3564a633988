/*
 * A single-line dropdown chip, 72dp wide, that starts with the all-dates label and opens a
 * FilterPopupWindow below itself. On each attach it adds a kind-0 DateRangeClickHandler to the
 * touchListeners of the host PortfolioAnalyticsActivity and removes it on detach, so the view must
 * sit in that activity. The chosen ChartRange reaches callback, which setDateSelectedCallback
 * assigns.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import android.view.ViewGroup
import app.analytics.chart.DateRangeClickHandler
import app.analytics.chart.FilterPopupWindow
import app.analytics.dpToPixels
import app.analytics.getAppCompatActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import common.setCompoundDrawablesWithIcons
import app.portfolio.analytics.ChartRange

class DropDownDateRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs, 0) {

    var popup: FilterPopupWindow? = null
    var callback: ((ChartRange) -> Unit)? = null
    private val touchHandler = DateRangeClickHandler(this, 0)

    override fun onAttachedToWindow() {
        // Adds the handler without a contains check. Each add pairs with the removal in
        // onDetachedFromWindow, so there is one entry for each period the view is attached.
        super.onAttachedToWindow()
        (context.getAppCompatActivity() as PortfolioAnalyticsActivity)
            .touchListeners
            .add(touchHandler)
    }

    override fun onDetachedFromWindow() {
        (context.getAppCompatActivity() as PortfolioAnalyticsActivity)
            .touchListeners
            .remove(touchHandler)
        super.onDetachedFromWindow()
    }

    init {
        setBackgroundResource(R.drawable.shape_ripple_with_radius_16_f20_05)
        // Fixes the chip width whatever the label; together with the single-line settings below, a
        // long label stays on one line.
        setWidth(context.dpToPixels(72))
        maxLines = 1
        isSingleLine = true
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
            // Builds a new popup only when none exists or the previous one was dismissed, so extra
            // taps while it is open are ignored.
            if (popup == null || popup?.isShowing == false) {
                // The popup lists the ranges under this view; a picked range becomes this view's
                // text and goes to the callback (DateRangeClickHandler kind 1).
                popup = FilterPopupWindow(rootView as ViewGroup, this, DateRangeClickHandler(this, 1))
                // measuredWidth is the fixed 72dp, so the popup list is exactly as wide as the
                // chip.
                popup?.width = measuredWidth
                popup?.showAsDropDown(this)
            }
        }
        // This is the label shown until a range is picked through the popup.
        text = context.getString(R.string.date_range_all)
    }

    fun setDateSelectedCallback(dateSelectedCallback: (ChartRange) -> Unit) {
        this.callback = dateSelectedCallback
    }
}
