/*
 * A wrapping row of range buttons, inflated from view_chart_date_range, that reports taps as
 * ChartRange values and marks one button as selected. A tap goes from id to ChartRange through
 * rangeHolder and then to dateSelectedCallback. setSelectedDateRange goes the other way, from
 * ChartRange to id through intervalMapper, and on into updateSelection. A tap never moves the
 * selection itself; the caller must call setSelectedDateRange or updateSelection for that.
 */
package com.fenmetix.crypto.portfolio_analytics.components.custom_view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.forEach
import com.fenmetix.crypto.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import app.mapping.ModelMapper
import app.portfolio.analytics.ChartRange
import app.utils.AppHelpers

class ChartDateRange @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FlexboxLayout(context, attrs, 0) {

    private val rangeHolder = ModelMapper()
    private val intervalMapper = AppHelpers()
    private var dateSelectedCallback: ((ChartRange) -> Unit)? = null
    private val clickListener: View.OnClickListener

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_chart_date_range, this)
        clickListener = View.OnClickListener onClick@{
            // Tapping the button that is already selected sends nothing, so the callback sees only
            // changes.
            if (it.isSelected) {
                return@onClick
            }
            val interval = rangeHolder.getTimeInterval(it.id)
            dateSelectedCallback?.invoke(interval)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The wrap and spacing settings and the child listeners are applied on every attach, after
        // init has inflated the children. Setting the same listener again just replaces it.
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.SPACE_BETWEEN
        forEach { it.setOnClickListener(clickListener) }
    }

    fun setOnChartDateRangeClickListener(
        dateSelectedCallback: (ChartRange) -> Unit,
    ) {
        this.dateSelectedCallback = dateSelectedCallback
    }

    fun setSelectedDateRange(timeInterval: ChartRange) {
        // If no child has the returned id, updateSelection leaves every child unselected.
        val currentId = intervalMapper.getId(timeInterval)
        updateSelection(currentId)
    }

    fun updateSelection(@IdRes selectedId: Int) {
        // Every child is cast to TextView, so the inflated layout may hold only TextViews. For
        // example, passing the second button's id selects it with the medium face and resets all
        // other buttons to plain sans-serif.
        forEach {
            val isSelected = it.id == selectedId
            it.isSelected = isSelected
            (it as TextView).setTypeface(
                Typeface.create(
                    if (isSelected) "sans-serif-medium" else "sans-serif",
                    Typeface.NORMAL
                )
            )
        }
    }
}
