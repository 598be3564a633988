package app.exitprice

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import alerts2.AlertListViewModel
import app.analytics.AppPreferences
import app.brinonex.CustomAlertsRecycler
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import com.fenmetix.crypto.usergoal.custom_view.WheelView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import java.util.function.IntConsumer

/**
 * Runs one of several posted actions, chosen by [type], on [obj] with [firstVarInt] as argument.
 */
// Kinds 2-5, 7 and 9-12 wait in ViewRunnable.2.kt (src/pending): their targets or members are in no file.
class ViewRunnable(
    @JvmField val firstVarInt: Int,
    @JvmField val type: Int,
    @JvmField val obj: Any?
) : Runnable {
    /**
     * The firstVarInt meaning depends on type: index, color or focus change code.
     */
    override fun run() {
        when (type) {
            0 -> {
                val wh = obj as WheelView
                // The target scroll offset is the index times the row height; for example, index 3
                // with 40 px rows scrolls to 120.
                wh.smoothScrollTo(0, firstVarInt * wh.itemHeight)
            }
            1 -> {
                val recycler: RecyclerView = obj as CustomAlertsRecycler
                recycler.adapter?.notifyItemInserted(firstVarInt)
            }
            6 -> {
                val p = obj as ProfitLossTextView
                val firstTintedDrawable = p.compoundDrawables[0]
                // Only the first compound drawable is tinted; it may be null.
                firstTintedDrawable?.setColorFilter(
                    PorterDuffColorFilter(
                        firstVarInt,
                        PorterDuff.Mode.SRC_IN
                    )
                )
            }
            8 -> {
                val drawer = obj as IntConsumer
                drawer.accept(firstVarInt)
            }
            13 -> {
                (obj as ViewPager2).setCurrentItem(firstVarInt)
            }
            else -> {
                // Any unmatched type is treated as the alerts list; firstVarInt is the page index
                // in pagerAdapter.fragments (the fragment's own list of them).
                val alertsFragment = obj as AlertsListFragment
                val fragment = alertsFragment.fragments[firstVarInt] as CustomAlertsFragment
                val result = fragment.alertListViewModel().filterResult.value as Pair<*, *>?
                if (result != null) {
                    val alerts = result.first as List<*>?
                    if (alerts != null && !alerts.isEmpty()) {
                        fragment.refreshAlerts()
                        return
                    }
                }
                val binding = fragment.binding
                val animation = AppPreferences.createSlideAnimation(fragment.requireContext())
                // (titleView: the empty state with the create actions)
                binding.containerCustomAlertsActions.startAnimation(animation)
            }
        }
    }
}
