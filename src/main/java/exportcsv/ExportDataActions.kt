/*
 * Maps an integer action code, fixed at construction, to one reaction on the export fragment when
 * invoked with a payload. Code 0 opens the system save-file picker for a finished CSV, and code 1
 * toggles the progress indicator. Code 2 and every other code run the same premium check, which
 * either opens the paywall or asks the view model to export transactions (code 2) or balances (any
 * other code). The payload's type depends on the code, so each branch casts it.
 */
package exportcsv

import android.content.Intent
import navigation.Paywall
import app.billing.BillingManager
import com.fenmetix.crypto.home.more.settings.export_csv.ExportDataFragment
import app.purchase.DeeplinkType

class ExportDataActions(
    private val fragment: ExportDataFragment,
    private val action: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        return when (action) {
            0 -> {
                // The payload is the view model's csv result pair, and only the tab is used here:
                // Transaction gives the suggested file name "Transaction.csv".
                val (type, _) = p1 as Pair<HistoryTab, String>
                // Let the user pick where the exported CSV file is saved
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "text/csv"
                intent.putExtra(Intent.EXTRA_TITLE, type.name + ".csv")
                // The location the user picks comes back through the fragment's launcher; the null
                // argument passes no launch options.
                fragment.createDocumentLauncher.launch(intent, null)
            }
            1 -> {
                fragment.showProgress(p1 as Boolean)
            }
            2 -> {
                // Without premium the paywall opens and no export runs; exports start only when
                // isPremium() (premium still locked) returns false.
                if (BillingManager.isPremium()) {
                    Paywall.open(DeeplinkType.csv_export)
                } else {
                    fragment.viewModel.exportCsv(HistoryTab.Transaction)
                }
            }
            else -> {
                // Reached for every code other than 0, 1 and 2. It uses the same check as code 2,
                // but the non-paywall branch exports balances.
                if (BillingManager.isPremium()) {
                    Paywall.open(DeeplinkType.csv_export)
                } else {
                    fragment.viewModel.exportCsv(HistoryTab.Balances)
                }
            }
        }
    }
}
