package app.common

import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import portfolio.edit.csv.CsvInfoClickListener

/**
 * Kind 5 (portfolio.edit.csv.CsvAdapterInitializer): a tap on a row of the CSV edit form's
 * files shows the files' info sheet, as a tap on the list's title does (CsvInfoClickListener).
 */
class FragmentCallback(private val fragment: EditCsvPortfolioFragment, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(item: Any?, position: Any?): Any? {
        val binding = fragment.binding
        return CsvInfoClickListener(binding, fragment).invoke(binding.textCsvListTitle)
    }
}
