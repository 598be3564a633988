package com.fenmetix.crypto.coin_details.insights

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callbacks2.CallbackDispatcher
import app.ui.binding.ScreenLayoutBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin

/**
 * The insight charts screen InsightsFragment.openInsight starts. A pager (binding.tertiaryView, whose
 * swiping InsightChartListener turns off while a point is picked) holds one InsightChartFragment per
 * insight handed over under INSIGHTS_EXTRA, with the coin of EXTRA_KEY_COIN, and opens on the tapped
 * INSIGHT_TYPE_EXTRA; the close button (CallbackDispatcher type 28) finishes it with RESULT_OK.
 */
class InsightsChartsActivity : AppCompatActivity() {

    lateinit var binding: ScreenLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_insights_charts, null)
        val pager = root.findViewById<ViewPager2>(R.id.pagerInsightCharts)
        binding = ScreenLayoutBinding(root, root.findViewById<View>(R.id.buttonCloseInsightCharts), root, pager, 0)
        setContentView(root)
        val insights = IntentCompat.getParcelableArrayListExtra(intent, InsightsFragment.INSIGHTS_EXTRA, Insight::class.java)
            ?: arrayListOf()
        val coin = IntentCompat.getParcelableExtra(intent, "EXTRA_KEY_COIN", Coin::class.java)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = insights.size

            override fun createFragment(position: Int): Fragment = InsightChartFragment().apply {
                arguments = bundleOf(InsightChartFragment.ARG_INSIGHT to insights[position], InsightChartFragment.ARG_COIN to coin)
            }
        }
        val type = intent.getStringExtra(InsightsFragment.INSIGHT_TYPE_EXTRA)
        pager.setCurrentItem(insights.indexOfFirst { it.type == type }.coerceAtLeast(0), false)
        binding.secondaryView.setOnClickListener { CallbackDispatcher(this, 28)(Unit) }
    }
}
