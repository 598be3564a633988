/*
 * Handles results from activities launched by the edit-parent fragment, and kind chooses the
 * handler. Kind 0 reloads the parent portfolio and rebuilds its sub-portfolio items. Any other
 * kind may reset the fragment's own view model and drop a removed sub-portfolio from the parent's
 * list.
 */
package editparent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import kotlinx.coroutines.launch
import loader.loadPortfolio

internal class EditParentResultCallback(val kind: Int, val fragment: EditParentPortfolioFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(p1: ActivityResult) {
        when (kind) {
            // -1 is Activity.RESULT_OK. Any other result code, such as a cancel, is ignored.
            0 -> if (p1.resultCode == -1) {
                val v = fragment.parentViewModel
                // The reload runs in the view model's scope, so it is cancelled along with the
                // view model and its failures go to exceptionHandler.
                v.viewModelScope.launch(v.exceptionHandler) {
                    v.portfolio = loadPortfolio(v.portfolioRepository, v.portfolio.id, false, v.portfolio.selectionType)
                    v.buildSubPortfolioItems()
                }
            }
            else -> {
                if (p1.resultCode == -1) {
                    // Only the presence of the portfolio id extra matters here, not its value.
                    val okToReset = p1.data?.getStringExtra("extra_key_portfolio_id") != null
                    if (okToReset) fragment.viewModel.onReset()
                    val removedId = p1.data?.getStringExtra("extra_key_removed_portfolio_id")
                    if (removedId != null) {
                        val v = fragment.parentViewModel
                        // If the list is null or is not a MutableList, the removal is skipped and
                        // the items are not rebuilt.
                        val subPortfolios = v.portfolio.subPortfolios as? MutableList
                        if (subPortfolios != null) {
                            val removedPortfolio = subPortfolios.firstOrNull { it.id == removedId }
                            if (removedPortfolio != null) {
                                // Removes the first entry whose id matches. The items are rebuilt
                                // only when something was actually removed.
                                subPortfolios.removeAt(subPortfolios.indexOf(removedPortfolio))
                                v.buildSubPortfolioItems()
                            }
                        }
                    }
                }
            }
        }
    }
}
