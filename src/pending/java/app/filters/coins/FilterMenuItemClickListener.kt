/*
 * Handles popup menu choices for two owners, chosen by kind: kind 0 is a filter row of
 * HomeCoinsFilterFragment, and any other kind is a row of AddNewFilterViewHolder. For the
 * fragment, item id 0 launches FiltersActivity with the settings identifier, and id 1 syncs the
 * coins and favorites defaults before running a Realm transaction on those settings. For the
 * holder, id 0 clicks the given view and id 1 removes the row from the host fragment's filters.
 * Any other item id returns false, reporting the click as unhandled.
 */
package app.filters.coins

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.cache.RealmUtils
import com.fenmetix.crypto.home.old_home.filters.add_new.AddNewFilterFragment
import com.fenmetix.crypto.home.old_home.filters.add_new.AddNewFilterViewHolder
import com.fenmetix.crypto.home.old_home.filters.add_new.FiltersActivity
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter.HomeCoinsFilterFragment
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType
import com.fenmetix.crypto.models.UISettings
import transactions.FilterControlCallbacks

class FilterMenuItemClickListener(val kind: Int, val owner: Any?, val argument: Any?) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (kind) {
            0 -> {
                val filterFragment = owner as HomeCoinsFilterFragment
                val settings = argument as UISettings
                when (item.itemId) {
                    0 -> {
                        val intent = Intent(filterFragment.requireContext(), FiltersActivity::class.java)
                        intent.putExtra("extra_key_ui_setting_id", settings.identifier)
                        filterFragment.filterLauncher.a(intent, null)
                        true
                    }
                    1 -> {
                        val viewModel = filterFragment.viewModel
                        // Both page types are synced first, so a filter currently selected for
                        // coins or favorites is replaced by the default before the transaction
                        // with code 21 runs.
                        viewModel.syncDefaultFilter(settings, FilterPageType.COINS)
                        viewModel.syncDefaultFilter(settings, FilterPageType.FAVORITES)
                        RealmUtils.executeTransaction(FilterControlCallbacks(21, settings, viewModel))
                        true
                    }
                    else -> false
                }
            }
            else -> {
                val holder = owner as AddNewFilterViewHolder
                when (item.itemId) {
                    0 -> {
                        (argument as View).performClick()
                        true
                    }
                    1 -> {
                        with(holder.adapter) {
                            (host as AddNewFilterFragment).filters.removeAt(holder.index)
                            notifyDataSetChanged()
                        }
                        true
                    }
                    else -> false
                }
            }
        }
    }
}
