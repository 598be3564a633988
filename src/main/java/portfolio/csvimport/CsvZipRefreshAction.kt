/*
 * Reloads the import page's items when invoked; type 0 and every other type do the same reload.
 */
package portfolio.csvimport

import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment

class CsvZipRefreshAction(
    private val fragment: CsvZipConnectionFragment,
    private val type: Int,
) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> fragment.reloadItems()
            else -> fragment.reloadItems()
        }
    }
}
