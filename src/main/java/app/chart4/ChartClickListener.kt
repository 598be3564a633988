/*
 * Routes clicks on the full-screen chart's controls by clickType: 0 and 3 to 7 pick a date range,
 * 2 closes the activity, 1 switches between line and candle charts, and any other code picks one
 * year. The range cases pass the clicked view on with !!, so a null view throws there.
 */
package app.chart4

import app.placeholder.AnimationUpdateListener
import android.animation.ValueAnimator
import android.view.View
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.Constants.DateRange as CtaType
import com.fenmetix.crypto.coin_details.ChartFullScreenActivity
import utils.AppPreferences

class ChartClickListener(
    val activity: ChartFullScreenActivity, val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (clickType) {
            0 -> activity.onRangeSelected(CtaType.ALL, view!!)
            1 -> {
                // The per-coin chart type is flipped and stored first, so the reload and the
                // read-back below both see the new choice.
                AppPreferences.setCandleChart(
                    activity.coin!!.identifier, !AppPreferences.isCandleChart(activity.coin!!.identifier)
                )
                AnalyticsTracker.trackChartTypeChanged(activity.coin!!.identifier)
                activity.loadChartData()
                // The stored type reads back as "line chart selected": the line chart keeps the logo
                // raised by logoPaddingBottom, the candle chart none (as onCreate sets it).
                val selected = !AppPreferences.isCandleChart(activity.coin!!.identifier)
                val heightFrom = if (selected) 0 else activity.logoPaddingBottom
                val heightTo = if (selected) activity.logoPaddingBottom else 0
                // Example: switching to the line chart animates 0 up to logoPaddingBottom over 350
                // ms, and switching to candles runs the same two values in reverse.
                val animator = ValueAnimator.ofInt(heightFrom, heightTo)
                animator.addUpdateListener(AnimationUpdateListener(activity, 16))
                animator.duration = 350
                animator.start()
            }
            2 -> activity.finish()
            3 -> activity.onRangeSelected(CtaType.TODAY, view!!)
            4 -> activity.onRangeSelected(CtaType.ONE_WEEK, view!!)
            5 -> activity.onRangeSelected(CtaType.ONE_MONTH, view!!)
            6 -> activity.onRangeSelected(CtaType.THREE_MONTH, view!!)
            7 -> activity.onRangeSelected(CtaType.SIX_MONTH, view!!)
            else -> activity.onRangeSelected(CtaType.ONE_YEAR, view!!)
        }
    }
}
