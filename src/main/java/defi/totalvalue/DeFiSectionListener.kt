/*
 * Callback for the protocol details screen, with kind selecting the action. Kind 0 receives the
 * protocol list: it stops the pull-to-refresh spinner, shows the empty-state animation for an
 * empty list and submits the list to the protocols adapter. Kind 1 returns the given portfolio id
 * to the calling activity as a RESULT_OK result and finishes it. Any other kind copies the given
 * text to the clipboard and shows a confirmation. Every branch returns Unit.
 */
package defi.totalvalue

import android.app.Activity
import android.content.Intent
import androidx.core.view.isVisible
import app.analytics.getViewScreenY
import app.ui.binding.FragmentProtocolsDetailsBinding
import app.ui.misc.ReceiveTooltip
import app.ui.ToastUtils
import app.analytics.ListItem
import android.view.ViewGroup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.fragment.DefiDetailsFragment
import portfolio.defi.adapters.DeFiSectionAdapter

class DeFiSectionListener(val activity: DefiDetailsFragment, val kind: Int) :
    (Any?) -> Any {
    override fun invoke(p1: Any?) : Any = when (kind) {
        0 -> {
            val _this = activity
            val data = p1 as List<*>

            // binding!! requires the fragment's view binding to exist when the callback fires.
            with (_this.binding!!) {
                refreshLayout.setRefreshing(false)

                // An empty list shows the empty-state animation. The adapter still receives the
                // list even when it is empty.
                animation.root.isVisible = data.isEmpty()
                _this.protocolsAdapter.value.submitList(data as List<ListItem>)

                // Search is hidden only when no query is set and there is at most one protocol;
                // while a query is set it stays, so the text can be changed.
                searchViewProtocolsDetails.isVisible = !with (_this.viewModel) {
                    searchQuery == null && protocols.size <= 1
                }
            }
            Unit
        }
        1 -> {
            val _this = activity
            val data = p1 as String

            with (_this.requireActivity()) {
                // The extra key matches the one DeFiItemListener.onActivityResult reads. Finishing
                // right after setResult hands that result back to the launcher.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("extra_key_portfolio_id", data)

                })
                finish()
            }
            Unit
        }
        else -> {
            val _this = activity
            val data = p1 as String

            // The text is copied first. The success message is then placed at the root view's
            // on-screen Y position through the summary adapter.
            ToastUtils.copyToClipboard(_this.requireContext(), data)
            with (_this.summaryAdapter.value) {
                showSuccess(
                    _this.binding!!.root as ViewGroup,
                    _this.getString(R.string.defi_address_copied),
                    getViewScreenY(_this.binding!!.root).toFloat()
                )
            }
            Unit
        }
    }
}
