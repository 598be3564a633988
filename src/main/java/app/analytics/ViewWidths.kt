package app.analytics

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

// Plain-call forms of the size and visibility helpers (app.callbacks2.CoinOverviewAction fills the coin
// overview's chip rows while they fit).

/** The screen's width in pixels. */
fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

/** [dp] in the fragment's pixels. */
fun getFragmentDpToPixels(fragment: Fragment, dp: Int): Int = fragment.getFragmentDpToPixels(dp)

/** The widths of [group]'s children, each measured as it wants to be, added up. */
fun totalChildWidth(group: ViewGroup): Int {
    var total = 0
    for (i in 0 until group.childCount) {
        val child = group.getChildAt(i)
        child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        total += child.measuredWidth
    }
    return total
}

/** The screen's width in pixels (CoinOverviewRunnable's links row). */
@JvmName("screenWidthOf")
fun Activity.getScreenWidth(): Int = getScreenWidth(this)

/** The widths of this group's children added up ([totalChildWidth]). */
fun ViewGroup.getContentWidth(): Int = totalChildWidth(this)

fun showView(view: View) = view.showView()

fun hideView(view: View) = view.hideView()
