/*
 * Reacts to events from the edit-parent fragment, and kind chooses the handler. Kind 0 receives a
 * list of sub-portfolio models and shows it through the fragment's adapter. Any other kind
 * receives a clicked PortfolioModel and opens EditPortfolioActivity for it through the fragment's
 * editPortfolioLauncher.
 */
package editparent

import android.content.Intent
import android.os.Parcelable
import androidx.core.view.isVisible
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import com.fenmetix.crypto.portfolio.edit.parent.EditSubPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import app.analytics.hideView

internal class EditParentSubsCallback(val kind: Int, val fragment: EditParentPortfolioFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val items = p1 as List<EditSubPortfolioModel>?
                val binding = fragment.binding!!
                binding.lottieEditParentSubs.hideView()
                val adapter = fragment.adapter.value
                // A null list throws here rather than being treated as empty.
                val list = items!!
                // The adapter's items are replaced in place and the whole list is redrawn. An
                // empty list clears the adapter and makes the no-subs text visible.
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
                fragment.binding!!.tvEditParentNoSubs.isVisible = list.isEmpty()
                Unit
            }
            else -> {
                val model = p1 as PortfolioModel
                val launcher = fragment.editPortfolioLauncher
                // Without a launcher, the click does nothing.
                if (launcher != null) {
                    val context = fragment.requireContext()
                    val portfolioId = model.id
                    val selectionType = fragment.viewModel.selectionType
                    // The connection type is read but not passed on to the edit screen.
                    model.connectionModel?.type
                    val intent = Intent(context, EditPortfolioActivity::class.java)
                    intent.putExtra("extra_key_portfolio_id", portfolioId)
                    // The selection type is put as a Parcelable extra, so its runtime type must
                    // implement Parcelable.
                    intent.putExtra("extra_key_portfolio_selection_type", selectionType as Parcelable)
                    launcher.launch(intent, null)
                }
                Unit
            }
        }
    }
}
