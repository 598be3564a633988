package portfolio.edit.csv

import app.common.FragmentCallback
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import app.onboarding.adapter.OnboardingPagesAdapter as CsvFileAdapter

/**
 * Adapts refreshCsvs() to a plain () -> Unit so that it can be passed where an action callback is
 * expected. Kind 0 builds the files' adapter (CsvAdapterInitializer), any other refreshes.
 */
internal class CsvFragmentAction(private val fragment: EditCsvPortfolioFragment, private val kind: Int = 1) : () -> Any {
    override fun invoke(): Any {
        if (kind == 0) return CsvAdapterInitializer(fragment).invoke()
        fragment.refreshCsvs()
        return Unit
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
