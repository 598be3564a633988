// the rest of dalmetix.DalmeTixFragmentCallback: kind 0 (kinds 1-4 and else are built in
// src/main/java/dalmetix/DalmeTixFragmentCallback.kt, conn2 s43). Kind 0 calls DalmeTixFragment.handleEvent(), a member
// in no file, on an observed value it drops; the built screen's observers name no event left for it (its limitReached
// observer is empty in the first commit).
package dalmetix

import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaErrorsBottomSheetFragment
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.shimmer.ShimmerFrameLayout
import app.callback.TrendingWalletModel2
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import util.hideView
import util.showDialogFragment
import util.showFragmentMessage
import util.showView
import app.portfolio6.PortfolioViewModel
import java.util.Locale

// Observer callbacks of DalmeTixFragment; actionId picks which one runs.
class DalmeTixFragmentCallback(
    val fragment: DalmeTixFragment,
    val actionId: Int
) : Function1<Any?, Any> {
    /**
     * Every branch returns Unit, so the result is only there to satisfy Function1.
     */
    override fun invoke(obj: Any?): Any {
        val ui: DalmeTixFragment = this.fragment
        when (this.actionId) {
            0 -> {
                ui.handleEvent()
                return Unit
            }

            // kinds 1-4 and else stand in DalmeTixFragmentCallback (conn2 s43)
        }
        return Unit
    }
}
