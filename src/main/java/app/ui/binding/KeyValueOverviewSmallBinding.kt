/*
 * Builds the small key-value card from fragment_key_value_overview_small in one step: inflate
 * expands the layout, then finds each view by id and passes them to the constructor. The host
 * keeps the fields and reads or updates the views from there. The root stays private and is only
 * reachable through getRoot.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.DropDownDateRangeView

/**
 * The small key-value card (fragment_key_value_overview_small; KeyValueOverviewSmallFragment /
 * KeyValueOverviewSmallCallback).
 */
class KeyValueOverviewSmallBinding(
    private val rootView: View,
    val loadingKeyValueOverviewSmall: View,
    val listView: RecyclerView,
    val extraView: TextView,
    val ivKeyValueOverviewSmallInfo: ImageView,
    val ivKeyValueOverviewSmallShare: ImageView,
    val dateRangeKeyValueOverviewSmall: DropDownDateRangeView,
    val headerView: Guideline,
    val sideView: ChartPremiumView,
) : ViewBinding {
    /**
     * This returns the inflated layout's top view, the one passed first by inflate.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attachToRoot is false, so parent only supplies layout params and the caller decides when
         * to add the root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): KeyValueOverviewSmallBinding {
            val v = inflater.inflate(R.layout.fragment_key_value_overview_small, parent, false)
            // The arguments are positional and must follow the constructor order. extraView takes
            // the title id, headerView the header guideline and sideView the premium view. A
            // missing id yields null for a non-null Kotlin parameter, so construction fails with
            // NullPointerException.
            return KeyValueOverviewSmallBinding(
                v, v.findViewById(R.id.loading_key_value_overview_small), v.findViewById(R.id.rv_key_value_overview_small),
                v.findViewById(R.id.tv_key_value_overview_small_title), v.findViewById(R.id.iv_key_value_overview_small_info),
                v.findViewById(R.id.iv_key_value_overview_small_share), v.findViewById(R.id.date_range_key_value_overview_small),
                v.findViewById(R.id.guideline_key_value_overview_small_header), v.findViewById(R.id.premium_key_value_overview_small)
            )
        }
    }
}
