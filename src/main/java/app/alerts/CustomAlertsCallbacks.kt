/*
 * Runs one of four UI updates for CustomAlertsFragment, chosen by the integer kind fixed at
 * construction. Kind 0 forwards an action click to the fragment. Kind 1 takes a pair of alert
 * items and a Boolean, submits the items to the adapter and decides which of the scroll view,
 * list, action container and error state are visible. Kind 2 toggles the progress bar, and any
 * other kind toggles the create-alert container from a Boolean argument; every branch returns
 * Unit.
 */
package app.alerts

import alerts2.AlertListViewModel
import android.view.View
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment

class CustomAlertsCallbacks(
    val fragment: CustomAlertsFragment,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                fragment.onActionClicked()
            }
            1 -> {
                // Kind 1 expects a Pair whose first value is the list and whose second is a
                // Boolean; any other argument throws ClassCastException here.
                val (list, isPremium) = p1 as Pair<*, *>
                val items = list as List<*>
                val hasPremium = isPremium as Boolean

                val vm = fragment.viewModel as AlertListViewModel
                // Reads the view model's uiAlerts, not the incoming items, so the scroll view
                // stays hidden while that list is empty.
                val isInitialLoading = vm.uiAlerts.isEmpty()
                fragment.binding.svCustomAlerts.setVisibility(if (!isInitialLoading) View.VISIBLE else View.GONE)
                val adapter = fragment.adapter
                // (AsyncListDiffer's submitList with a commit callback, R8's CustomAlertsFragmentCallback: once the
                // whole list is back, the list starts at its top)
                adapter.submitList(items as List<Any>) {
                    if (hasPremium) fragment.binding.rvCustomAlerts.scrollToPosition(0)
                }

                val isListEmpty = items.isEmpty()

                val recyclerView = fragment.binding.rvCustomAlerts
                val visibility = if (!isListEmpty) View.VISIBLE else View.GONE
                recyclerView.setVisibility(visibility)
                val llEmpty = fragment.binding.containerCustomAlertsActions
                // For an empty list with a null or blank search query this container shows; with a
                // query such as "btc" it hides and the error state below shows instead, so an
                // empty list shows exactly one of the two and a non-empty list shows neither.
                val visibility2 = if (!(isListEmpty && (fragment.viewModel as AlertListViewModel).searchQuery.isNullOrBlank())) View.GONE else View.VISIBLE
                llEmpty.setVisibility(visibility2)

                val llError = fragment.binding.esCustomAlerts
                val visibility3 = if (!(isListEmpty && !(fragment.viewModel as AlertListViewModel).searchQuery.isNullOrBlank())) View.GONE else View.VISIBLE
                llError.setVisibility(visibility3)
            }
            2 -> {
                val isLoading = p1 as Boolean
                fragment.binding.progressCustomAlerts.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
            }
            else -> {
                val isLoading = p1 as Boolean
                // Uses INVISIBLE rather than GONE, so the hidden container still keeps its layout
                // space.
                fragment.binding.containerCustomAlertsCreateAlert.setVisibility(if (isLoading) View.VISIBLE else View.INVISIBLE)
            }
        }
        return Unit
    }
}
