package portfolio.edit.csv

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import com.fenmetix.crypto.R
import app.ui.binding.FragmentEditCsvPortfolioBinding
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment

/**
 * The fragment builds it with a kind, as the merged listeners take one: 0 the files' title (the info sheet,
 * CsvInfoClickListener), any other the import button.
 */
internal class CsvClickListener(
    private val binding: FragmentEditCsvPortfolioBinding,
    private val fragment: EditCsvPortfolioFragment,
    private val kind: Int = 1,
) : (View) -> Unit {
    override fun invoke(binding: View) {
        if (kind == 0) {
            CsvInfoClickListener(this.binding, fragment).invoke(binding)
            return
        }
        // The button label is used as state: it reads another_csv only when at least one file is
        // error free.
        if (this.binding.buttonImportCsv.text == fragment.getString(R.string.another_csv)) {
            AnalyticsTracker.dispatchEvent("connect_exchange_v3_another_csv_adding_clicked")
        }
        // Logging happens before the action, and the action runs whatever the label says.
        // (the picker opens directly, with no Utils.invokeMyAssetsAction guard)
        fragment.openFilePicker()
    }
}

internal class CsvInfoClickListener(
    private val binding: FragmentEditCsvPortfolioBinding,
    private val fragment: EditCsvPortfolioFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        val title = binding.textCsvListTitle.text.toString()
        // The description uses a raw resource id, so it depends on how resources are numbered in
        // this build.
        val description = fragment.getString(R.string.edit_csv_files_info)
        val model = InfoModel(title, description)
        val infoFragment = InfoBottomSheetFragment()
        val bundle = Bundle()
        // The sheet reads the model back under the key "info_model", so both sides must use the
        // same key.
        bundle.putParcelable("info_model", model)
        infoFragment.arguments = bundle
        infoFragment.showDialogFragment(fragment.childFragmentManager)
    }
}
