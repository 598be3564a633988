/*
 * Handles events of the coins filter fragment, choosing the action by the integer kind fixed at
 * construction. The actions are opening FiltersActivity after logging an analytics event,
 * selecting a filter through the view model, refilling the adapter with a new list, posting an
 * empty fragment result, dismissing the fragment, and, for any other kind, showing a toast. The
 * argument p1 is cast to the type each kind needs, and Unit is returned on every path that does
 * not throw.
 */
package app.filters.coins

import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.mapping.ModelMapper
import com.fenmetix.crypto.home.old_home.filters.add_new.FiltersActivity
import com.fenmetix.crypto.home.old_home.filters.home_coin_filter.HomeCoinsFilterFragment
import com.fenmetix.crypto.home.old_home.filters.model.HomeCoinFilterModel
import com.fenmetix.crypto.models.UISettings
import messages.ToastUtils

class FilterFragmentCallbacks(
    val fragment: HomeCoinsFilterFragment,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        when (kind) {
            0 -> {
                val vm = fragment.viewModel
                AnalyticsTracker.logEvent(
                    "coin_add_new_filter_btn_clicked", false, true, false,
                    AnalyticsParam("source", ModelMapper.getSource(vm.filterPageType))
                )
                fragment.filterLauncher.a(Intent(fragment.requireContext(), FiltersActivity::class.java), null)
            }
            1 -> {
                val settings = p1 as UISettings
                val viewModel = fragment.viewModel
                // Passes true for waitForCompletion, so the resulting transaction also posts to
                // the view model's refreshLiveData.
                viewModel.selectFilter(settings, true, viewModel.filterPageType)
            }
            2 -> {
                val list = p1 as List<HomeCoinFilterModel>
                // Reading adapterLazy.value creates the adapter if needed; the list is replaced
                // wholesale, and notifyDataSetChanged rebinds every row.
                val adapter = fragment.adapterLazy.value as FilterAdapter
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
            3 -> fragment.parentFragmentManager.f0(Bundle(), "fragment_result_coins_filter")
            4 -> fragment.dismiss()
            else -> {
                // A null message passes this cast, since the target type is nullable.
                val message = p1 as String?
                ToastUtils.show(fragment.requireContext(), message)
            }
        }
        return unit
    }
}
