/*
 * Pushes the CSV file list into the edit screen. CsvListUpdater shows the list views, enables or
 * disables the activity's save button, relabels the import button and then replaces the adapter's
 * items. CsvItemRemover drops one file from the view model's list and republishes it.
 */
package portfolio.edit.csv

import app.analytics.showView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import csvimport.CsvImportFileModel

internal class CsvListUpdater(private val fragment: EditCsvPortfolioFragment) : (List<CsvImportFileModel>) -> Unit {
    constructor(fragment: EditCsvPortfolioFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : this(fragment)
    override fun invoke(items: List<CsvImportFileModel>) {
        // True when the list is uniform: all files error-free, none error-free, or an empty list.
        // For example, one good file and one failed file gives false and disables save.
        val isImportEnabled = !items.any { !it.isErrorFree } || !items.any { it.isErrorFree }
        // This throws if it is called after the fragment's binding has been cleared.
        val binding = fragment.binding!!

        binding.apply {
            textCsvListTitle.showView()
            layoutCsvs.showView()

            (fragment.requireActivity() as EditPortfolioActivity).binding.apply {
                btnEditPortfolioSave.isEnabled = isImportEnabled
                submitShadow.setShadowEnabled(isImportEnabled)
            }

            buttonImportCsv.showView()
            buttonImportCsv.setText(if (items.any { it.isErrorFree }) R.string.another_csv else R.string.import_csv)
        }

        fragment.csvListAdapter.apply {
            this.items.clear()
            this.items.addAll(items)
            // The whole list was replaced, so every row is redrawn.
            notifyDataSetChanged()
        }
    }
}

internal class CsvItemRemover(private val fragment: EditCsvPortfolioFragment) : (CsvImportFileModel) -> Unit {
    override fun invoke(item: CsvImportFileModel) {
        val viewModel = fragment.viewModel as EditPortfolioViewModel
        val list = viewModel.getCsvItems()
        list.remove(item)
        viewModel.getCsvLiveData().postValue(list)
    }
}
