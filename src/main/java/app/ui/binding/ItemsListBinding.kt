package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView

/**
 * The items list card of an analytics page (fragment_items_list; ActionDispatcher kind 16 reads the title, info icon
 * and premium view, ItemsListFragment the rest), its first rows and a see-all row.
 */
class ItemsListBinding(
    val rootLayout: LinearLayout,
    val tvItemsListTitle: AppCompatTextView,
    val ivItemsListItemInfo: AppCompatImageView,
    val premiumView: ChartPremiumView,
    val rvItemsList: RecyclerView,
    val tvItemsListSeeAll: AppCompatTextView
) : ViewBinding {
    override fun getRoot() = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemsListBinding {
            val root = inflater.inflate(R.layout.fragment_items_list, parent, false) as LinearLayout
            return ItemsListBinding(
                root, root.findViewById(R.id.tv_items_list_title), root.findViewById(R.id.iv_items_list_item_info),
                root.findViewById(R.id.premium_view_items_list), root.findViewById(R.id.rv_items_list),
                root.findViewById(R.id.tv_items_list_see_all)
            )
        }
    }
}
