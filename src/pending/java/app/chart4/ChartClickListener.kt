package app.chart4

import android.animation.ValueAnimator
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.di2.CtaType
import app.placeholder.AnimationUpdateListener
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity

class ChartClickListener(
    val activity: ChartFullScreenActivity, val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (clickType) {
            // Every date range button passes its own view so the activity can mark it as selected.
            0 -> activity.selectDateRange(CtaType.ALL, view!!)
            1 -> {
                // Flips the stored chart type for this coin, then reads it back to choose the
                // animation direction.
                AppPreferences.setSelectedCoinChartType(
                    activity.coin!!.identifier, !AppPreferences.getSelectedCoinChartType(activity.coin!!.identifier)
                )
                AnalyticsTracker.trackChartTypeChanged(activity.coin!!.identifier)
                activity.refreshChart()
                val selected = AppPreferences.getSelectedCoinChartType(activity.coin!!.identifier)
                // When true, the extra area grows from 0 to expandedHeight; otherwise it shrinks
                // back to 0.
                val heightFrom = if (selected) 0 else activity.expandedHeight
                val heightTo = if (selected) activity.expandedHeight else 0
                val animator = ValueAnimator.ofInt(heightFrom, heightTo)
                animator.addUpdateListener(AnimationUpdateListener(activity, 16))
                animator.duration = 350
                animator.start()
            }
            2 -> activity.finish()
            3 -> activity.selectDateRange(CtaType.TODAY, view!!)
            4 -> activity.selectDateRange(CtaType.ONE_WEEK, view!!)
            5 -> activity.selectDateRange(CtaType.ONE_MONTH, view!!)
            6 -> activity.selectDateRange(CtaType.THREE_MONTH, view!!)
            7 -> activity.selectDateRange(CtaType.SIX_MONTH, view!!)
            else -> activity.selectDateRange(CtaType.ONE_YEAR, view!!)
        }
    }
}
