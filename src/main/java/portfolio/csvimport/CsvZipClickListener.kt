/*
 * Dispatches clicks on the CSV / zip import page by type code. 0 opens the help article, and any
 * code other than 0 to 2 logs an event and opens the template download. 1 and 2 log an event and
 * then go through CountFormatter.requestStoragePermissionFrom with the fragment's permission
 * launcher and a CsvZipRefreshAction.
 */
package portfolio.csvimport

import android.view.View
import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import app.util3.CountFormatter

class CsvZipClickListener(
    private val fragment: CsvZipConnectionFragment,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> fragment.openLinkFromFragment("https://help.app.example/en/articles/4815078-csv-template")
            1 -> {
                AnalyticsTracker.dispatchEvent("connect_exchange_v3_another_csv_adding_clicked")
                // Both 1 and 2 pass refresh type 1, whose action only calls the fragment's
                // reloadItems.
                val action = CsvZipRefreshAction(fragment, 1)
                CountFormatter.requestStoragePermissionFrom(fragment, fragment.permissionLauncher, action)
            }
            2 -> {
                // The import event, tagged with the portfolio name, is sent only for connections
                // that are not ZIP_FILE. The permission request happens either way.
                if (fragment.viewModel.connectionType != ConnectionPortfolio.ConnectionTypes.ZIP_FILE) {
                    val name = fragment.viewModel.getPortfolio().name
                    AnalyticsTracker.dispatchEvent(
                        "connect_exchange_v3_csv_import_clicked", false, true, false,
                        AnalyticsParam("exchange_name", name)
                    )
                }
                val action = CsvZipRefreshAction(fragment, 1)
                CountFormatter.requestStoragePermissionFrom(fragment, fragment.permissionLauncher, action)
            }
            else -> {
                AnalyticsTracker.dispatchEvent("connect_exchange_v3_csv_template_download_clicked")

                fragment.openLinkFromFragment("https://app.example/static/csvFiles/template.csv")
            }
        }
    }
}
