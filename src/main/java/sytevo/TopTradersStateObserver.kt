/*
 * Reacts to one kind of fragment event chosen by id: a new trader list, an error message, a
 * loading flag, or a wallet handle to open. Each branch casts value to the type its event carries,
 * so an observer must be wired to the matching source.
 */
package sytevo

import androidx.core.view.isVisible
import app.analytics.showView
import app.intents.AppIntentFactory
import com.simform.refresh.SSPullToRefreshLayout
import com.fenmetix.crypto.coin_details.sytevo.CoinTopTradersFragment
import toast.ToastUtils

class TopTradersStateObserver(
    private val fragment: CoinTopTradersFragment,
    private val id: Int
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                val items = value as List<Any>
                val binding = fragment.binding
                // secondaryView is visible only while the list is empty.
                binding.secondaryView.isVisible = items.isEmpty()
                val adapter = fragment.adapterLazy.value as TopTradersAdapter
                adapter.items.apply {
                    clear()
                    addAll(items)
                }
                adapter.notifyDataSetChanged()
            }

            1 -> {
                // The message may be null; the empty view is shown along with the toast.
                val message = value as String?
                val binding = fragment.binding
                binding.secondaryView.showView()
                ToastUtils.showToast(fragment.requireContext(), message)
            }

            2 -> {
                val loading = value as Boolean
                val binding = fragment.binding
                binding.tertiaryView.isVisible = loading
                // Ending a load also stops the pull-to-refresh spinner.
                if (!loading) {
                    val refreshLayout = fragment.binding.rootView as SSPullToRefreshLayout
                    refreshLayout.setRefreshing(false)
                }
            }

            else -> {
                // The value is a handle string, used to build the wallet explorer intent.
                val handle = value as String
                val context = fragment.requireContext()
                fragment.startActivity(
                    AppIntentFactory(context).createWalletExplorerIntent(handle, "coin_details")
                )
            }
        }
    }
}
