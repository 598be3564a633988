package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import com.fenmetix.crypto.R

/**
 * The cover laid over a pro-only chart for a user without pro access: it hides the chart under a
 * plain veil and offers the upgrade button, whose click runs the listener the page gives.
 */
class ChartProView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val upgradeButton = AppCompatButton(context).apply {
        id = R.id.buttonChartProUpgrade
        setText(R.string.label_insight_chart_upgrade)
    }

    init {
        setBackgroundResource(R.drawable.chart_pro_veil)
        // The cover takes the touches, so the locked chart under it can't be explored.
        isClickable = true
        addView(upgradeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setOnUpgradeListener(listener: OnClickListener?) {
        upgradeButton.setOnClickListener(listener)
    }
}
