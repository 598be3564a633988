package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.chart.FilterPopupWindow
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import extensions.dpToPixels
import extensions.getAppCompatActivity
import extensions.setCompoundDrawablesWithIcons
import extensions.setPaddingOptional
import app.portfolio.analytics.ChartRange

class DropDownDateRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatTextView(context, attrs, 0) {

    private var dateRangeState: FilterPopupWindow? = null
    private var dateSelectedCallback: ((ChartRange) -> Unit)? = null

    /**
     * The host must be a PortfolioAnalyticsActivity. Any touch it reports closes an open popup.
     */
    init {
        (getAppCompatActivity(context) as PortfolioAnalyticsActivity)
            .touchListeners
            .add { dateRangeState?.dismiss() }
        setBackgroundResource(2131232188)
        // Fixed 72dp, single-line width, so long labels never widen the control.
        setWidth(context.dpToPixels(72))
        maxLines = 1
        isSingleLine = true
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
            if (dateRangeState == null || dateRangeState?.isShowing == false) {
                // The popup gets the current label as its selection. Picking a range does not
                // change this text; the caller must set it.
                dateRangeState = FilterPopupWindow(context, text.toString()) { timeInterval ->
                    dateSelectedCallback?.invoke(timeInterval)
                    dateRangeState?.dismiss()
                }
                dateRangeState?.width = measuredWidth
                dateRangeState?.showAsDropDown(this)
            }
        }
        // The label starts as the "all" range.
        text = context.getString(R.string.date_range_all)
    }

    fun setDateSelectedCallback(dateSelectedCallback: (ChartRange) -> Unit) {
        this.dateSelectedCallback = dateSelectedCallback
    }
}
