package common

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Missing from the first commit; written from PortfolioAnalyticsActivity: [listener] runs on each tap of the view. */
fun View.addOnClickListener(listener: (View) -> Unit) = setOnClickListener { listener(it) }

/** Missing from the first commit; written from PortfolioAnalyticsActivity: the view is gone. */
fun View.hideView() {
    visibility = View.GONE
}

/** Missing from the first commit; written from PortfolioAnalyticsActivity: [listener] gets each page selected. */
fun ViewPager2.onPageSelected(listener: (Int) -> Unit) = registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = listener(position)
})
