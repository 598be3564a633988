/*
 * Handles four kinds of updates for the receive-coin screen, chosen by index. Index 0 shows or
 * hides the loader for a Boolean, 1 shows a toast message, and 2 refills the list and toggles the
 * empty view. Any other index sets the picked ReceiveCoinModel as the activity's result and
 * finishes it.
 */
package app.portfolio.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import app.analytics.hideView
import app.analytics.showView
import app.ui.binding.FragmentPortfoliosSelectReceiveCoinBinding
import app.viewholder.EventSink
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosSelectReceiveCoinFragment
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import app.ui.ToastUtils

class SelectReceiveCoinCallback(val fragment: PortfoliosSelectReceiveCoinFragment, val index: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val bool: Boolean = p1 as Boolean
                val loading: View = fragment.binding!!.containerSelectReceiveCoinLoader
                loading.visibility = if (bool) View.VISIBLE else View.GONE
            }

            1 -> {
                val msg: String? = p1 as String?
                ToastUtils.showToast(fragment.requireContext(), msg)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val tList: MutableList<Any>? = p1 as MutableList<Any>?
                val adapter: EventSink? = fragment.adapter
                // With no adapter the list is left untouched, but the empty view still reflects
                // the new list.
                if (adapter != null) {
                    val items = adapter.items
                    items.clear()
                    // A null list throws here only when an adapter exists.
                    items.addAll(tList!!)
                    adapter.notifyDataSetChanged()
                }
                val noCoins: EmptyStateView = fragment.binding!!.emptyView
                // Null and empty lists both show the empty view.
                if (!tList.isNullOrEmpty()) {
                    noCoins.hideView()
                } else {
                    noCoins.showView()
                }
            }

            else -> {
                val dModel: ReceiveCoinModel = p1 as ReceiveCoinModel
                val result: Intent = Intent()
                result.putExtra("request_code_portfolio_receive_coin", dModel)
                val requireActivity: Activity = fragment.requireActivity()
                // -1 equals Activity.RESULT_OK; the model travels in the
                // request_code_portfolio_receive_coin extra.
                requireActivity.setResult(-1, result)
                fragment.requireActivity().finish()
            }
        }
    }
}
