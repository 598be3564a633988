package portfolio.edit.csv

import app.common.FragmentCallback
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import csvadapter.CsvFileAdapter

/**
 * Adapts refreshCsvs() to a plain () -> Unit so that it can be passed where an action callback is
 * expected.
 */
internal class CsvFragmentAction(private val fragment: EditCsvPortfolioFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshCsvs()
    }
}

/**
 * Builds the adapter lazily. Item removal goes through CsvItemRemover, which updates the view
 * model's list, not the adapter.
 */
internal class CsvAdapterInitializer(private val fragment: EditCsvPortfolioFragment) : () -> CsvFileAdapter {
    override fun invoke(): CsvFileAdapter {
        return CsvFileAdapter(FragmentCallback(fragment, 5), CsvItemRemover(fragment))
    }
}
