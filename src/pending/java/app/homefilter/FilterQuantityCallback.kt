/*
 * Handles events for the quantity-filter dialog, acting on the type fixed at construction.
 */
package app.homefilter

import android.os.Bundle
import app.homefilter.model.HomeCoinQuantityFilterModel
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter_quantity.HomeCoinsFilterQuantityFragment

class FilterQuantityCallback(private val fragment: HomeCoinsFilterQuantityFragment, private val type: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // 0 refreshes the adapter with the new filter list; anything else closes the dialog with a result
        when (type) {
            0 -> {
                // Only the List type is checked here, so a payload holding other elements fails
                // when a row reads one.
                val models = p1 as List<HomeCoinQuantityFilterModel>
                val adapter = fragment.adapter
                // Clearing and then adding replaces the whole list, so notifyDataSetChanged
                // redraws every row.
                adapter.items.clear()
                adapter.items.addAll(models)
                adapter.notifyDataSetChanged()
            }
            else -> {
                fragment.parentFragmentManager.f0(Bundle(), "fragment_result_coins_filter")
                fragment.dismiss()
            }
        }
    }
}
