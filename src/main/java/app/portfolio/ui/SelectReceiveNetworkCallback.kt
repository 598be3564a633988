/*
 * Callback for the receive-network screen, chosen by index. Index 0 replaces the adapter's items
 * with the posted list. Any other index sets the chosen ReceiveNetworkModel as the activity's OK
 * result and finishes the activity.
 */
package app.portfolio.ui

import android.app.Activity
import android.content.Intent
import app.viewholder.EventSink
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosSelectReceiveNetworkFragment
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel

class SelectReceiveNetworkCallback(val fragment: PortfoliosSelectReceiveNetworkFragment, val index: Int) : Function1<Any?,
    Unit> {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val tList: MutableList<Any>? = p1 as MutableList<Any>?
                val adapter: EventSink? = fragment.adapter
                // With no adapter the list is dropped; with one, a null list throws at tList!!.
                if (adapter != null) {
                    val items = adapter.items
                    items.clear()
                    items.addAll(tList!!)
                    adapter.notifyDataSetChanged()
                }
            }

            else -> {
                val dModel: ReceiveNetworkModel = p1 as ReceiveNetworkModel
                val result: Intent = Intent()
                result.putExtra("request_code_portfolio_receive_network", dModel)
                val requireActivity: Activity = fragment.requireActivity()
                // -1 equals Activity.RESULT_OK; the caller reads the model from the
                // request_code_portfolio_receive_network extra.
                requireActivity.setResult(-1, result)
                fragment.requireActivity().finish()
            }
        }
    }
}
