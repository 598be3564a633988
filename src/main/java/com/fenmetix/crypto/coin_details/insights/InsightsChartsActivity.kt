package com.fenmetix.crypto.coin_details.insights

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AppPreferences
import com.fenmetix.crypto.util.FormatterUtils

/**
 * TEMP coin_details_charts: the insight charts screen InsightsFragment.openInsight starts
 * (coin_details.insights.InsightsChartsActivity is missing from the first commit, and so is its chart page,
 * InsightChartFragment): the insights handed over under INSIGHTS_EXTRA, one page each (title and percent),
 * opened on the page of the tapped INSIGHT_TYPE_EXTRA; a pro insight shows only its title to a user without pro access.
 */
class InsightsChartsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val insights = IntentCompat.getParcelableArrayListExtra(intent, InsightsFragment.INSIGHTS_EXTRA, Insight::class.java)
            ?: arrayListOf()
        val pager = ViewPager2(this)
        setContentView(pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = insights.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    gravity = Gravity.CENTER
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val insight = insights[position]
                // As the chart page does, a pro insight stays locked for a user without pro access.
                val locked = !AppPreferences.isProUser() && Insight.proTypes.contains(insight.type)
                (holder.itemView as TextView).text =
                    if (locked) insight.title else insight.title + "\n" + FormatterUtils.formatPercent(insight.percent, 1)
            }
        }
        val type = intent.getStringExtra(InsightsFragment.INSIGHT_TYPE_EXTRA)
        pager.setCurrentItem(insights.indexOfFirst { it.type == type }.coerceAtLeast(0), false)
    }
}
