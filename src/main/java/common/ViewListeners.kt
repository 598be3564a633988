package common

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** [listener] runs on each tap of the view. */
fun View.addOnClickListener(listener: (View) -> Unit) = setOnClickListener { listener(it) }

/** The view is gone. */
fun View.hideView() {
    visibility = View.GONE
}

/** [listener] gets each page selected. */
fun ViewPager2.onPageSelected(listener: (Int) -> Unit) = registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = listener(position)
})
