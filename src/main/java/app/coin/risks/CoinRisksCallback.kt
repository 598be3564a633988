/*
 * Single-argument callbacks bound to a CoinRisksFragment and chosen by kind: retry on a view
 * click, re-emit the risk list, load a new list into the adapter, react to an info tap, or open a
 * link. Each kind casts p1 to the type it expects, so an argument of the wrong type fails at once.
 */
package app.coin.risks

import android.os.Bundle
import android.view.View
import app.analytics.ListItem
import app.analytics.openLinkFromFragment
import app.analytics.showDialogFragment
import app.billing.BillingManager
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel

class CoinRisksCallback(
    val fragment: CoinRisksFragment,
    val kind: Int
): Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when(kind) {
            0 -> {
                // A non-View argument fails the cast before retry runs.
                val view = p1 as View
                fragment.retry()
            }
            1 -> {
                // re-emit the current list
                val liveData = fragment.viewModel.riskItems
                val list = liveData.value
                // setValue sends the same list to the observers again, and a null value emits
                // nothing; LiveData requires this call on the main thread.
                if (list != null) liveData.setValue(list)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Any>?
                val adapter = fragment.adapter
                // A null list throws NullPointerException here, before the adapter is touched.
                val newItems = list!!
                adapter.items.clear()
                adapter.items.addAll(newItems)
                adapter.notifyDataSetChanged()
                // onListUpdated runs only after the contents are replaced and the adapter is
                // notified.
                fragment.onListUpdated()
            }
            3 -> {
                val data = p1 as InfoModel
                // When isNotDegenPlan() is true, the tap triggers a retry instead of the info
                // sheet.
                if (BillingManager.isNotDegenPlan()) fragment.retry()
                else {
                    val infoFragment = InfoBottomSheetFragment()
                    infoFragment.arguments = Bundle().apply {
                        putParcelable(
                            "info_model",
                            data
                        )
                    }
                    infoFragment.showDialogFragment(fragment.childFragmentManager)
                }
            }
            else -> {
                val data = p1 as String
                fragment.openLinkFromFragment(data)
            }
        }

    }
}
