package reporting

import android.view.View
import app.analytics.openLink
import com.fenmetix.crypto.coin_details.coin_info.CoinMoreDialogFragment

/** Kind 8: "report" on the coin's more sheet opens the feedback page for the coin and closes the sheet. */
class ReportClickListener(
    private val fragment: CoinMoreDialogFragment,
    @Suppress("unused") private val sheetView: View,
    @Suppress("unused") private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        view.context.openLink("https://feedback.tracker.example/?coin=" + fragment.coin?.identifier.orEmpty(), false)
        fragment.dismiss()
    }
}
