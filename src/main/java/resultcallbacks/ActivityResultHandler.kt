package resultcallbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * Missing from the first commit; written from its caller ItemsListDetailsFragment (kind 3, whose first-commit body
 * waits in the R8-merged app.dispatch5.CallbackDispatcher): the portfolio picked on PortfolioSelectionActivity
 * ("arg_selected_portfolio" of an OK result) becomes the list's selection. Any other result leaves the list as it is.
 */
class ActivityResultHandler(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as ItemsListDetailsFragment
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        val selected = IntentCompat.getParcelableExtra(data, "arg_selected_portfolio", PortfolioSelectionModel::class.java) ?: return
        fragment.applySelection(selected)
    }
}
