/*
 * Applies the filter chosen on the history filter screen when that screen returns, then reloads
 * the history. The steps run in a fixed order: the filter is set, the page state is reset, history
 * loads again and the search filter is applied again.
 */
package app.portfolio.ui

import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel

// The filter screen's result (onActivityResult) runs; the transaction editor's result (f, the
// FragmentResultListener side) waits in PortfolioHistoryResultListener.2.kt (src/pending).
class PortfolioHistoryResultListener(val fragment: PortfolioHistoryFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // -1 is Activity.RESULT_OK. Any other result code leaves the filter and the list
        // unchanged.
        if (result.resultCode == -1) {
            val viewModel = fragment.viewModel
            val extras = result.data
            // With no result intent, or no filter model under the key, setFilter receives null.
            val data = if (extras != null) {
                // The typed getter is used from API 34 on
                if (Build.VERSION.SDK_INT > 33) {
                    extras.getParcelableExtra("extra_key_filter_model", PortfolioHistoryFilterModel::class.java)
                } else {
                    // Before API 34 the untyped getter is used, and as? gives null when the extra
                    // has another type.
                    @Suppress("DEPRECATION")
                    extras.getParcelableExtra<Parcelable>("extra_key_filter_model") as? PortfolioHistoryFilterModel
                 }
            } else {
                null
             }
            viewModel.setFilter(data)
            // Cleared before loadHistory(true) runs, so that reload starts from a reset page
            // state.
            fragment.viewModel.isLastPage = false
            fragment.viewModel.loadHistory(true)
            fragment.refreshListWithSearchFilter()
         }
     }
}
