/*
 * Applies results for the CSV / zip import page to the fragment's views, with the type code fixing
 * how the untyped value is read. Code 0 is an error text, 1 is one file's import result, 2 is the
 * activity's progress flag, and any other code is the fragment's loading flag. Error texts go
 * through ToastUtils.getMessage, and each | becomes a line break before the text is shown in a
 * file row. Rows are found in fragment.itemBindings by file name, so names are the keys shared
 * between importFiles and the bindings.
 */
package portfolio.csvimport

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.showView
import com.fenmetix.crypto.models_kt.ImportFileModel
import util.ToastUtils

class CsvZipImportHandler(
    private val fragment: CsvZipConnectionFragment,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val error = value as String?
                fragment.setLoading(false)
                // A null or empty error only stops loading. Otherwise the message goes on the
                // first entry of itemBindings in map order and is dropped if there are no rows. A
                // null from getMessage throws at !!.
                if (!error.isNullOrEmpty()) {
                    var message = ToastUtils.getMessage(fragment.requireBaseActivity(), error)!!
                    if (message.contains("|")) {
                        message = message.replace("|", "\n")
                    }
                    val itemBinding = fragment.itemBindings.values.firstOrNull()
                    if (itemBinding != null) {
                        itemBinding.fileIcon.setImageResource(R.drawable.ic_csv_file_error)
                        val errorText = itemBinding.errorText
                        errorText.text = message
                        errorText.showView()
                    }
                }
            }
            1 -> {
                val importFile = value as ImportFileModel
                val importFiles = fragment.importFiles
                // Every entry with a matching name is replaced, not just the first. A result whose
                // name matches none is not added, though the list and views are still refreshed.
                importFiles.forEachIndexed { index, file ->
                    if (file.name == importFile.name) {
                        importFiles[index] = importFile
                    }
                }
                fragment.updateFileList()
                fragment.updateViews()
                // The row is read after both updates have run. If no row has this name, every ?.
                // call below does nothing.
                val itemBinding = fragment.itemBindings[importFile.name]
                if (!importFile.success) {
                    val name = fragment.viewModel.getPortfolio().name
                    AnalyticsTracker.dispatchEvent(
                        "connect_exchange_v3_csv_wrong_imported", false, true, false,
                        AnalyticsParam("exchange_name", name)
                    )
                    var message = ToastUtils.getMessage(fragment.requireBaseActivity(), importFile.error)!!
                    if (message.contains("|")) {
                        message = message.replace("|", "\n")
                    }
                    itemBinding?.errorText?.text = message
                    itemBinding?.errorText?.showView()
                    itemBinding?.fileIcon?.setImageResource(R.drawable.ic_csv_file_error)
                } else {
                    itemBinding?.statusIcon?.setImageResource(R.drawable.ic_csv_file_imported)
                }
                // For both outcomes the progress bar is hidden and the status icon shown. On
                // failure the icon keeps whatever image it already had.
                itemBinding?.progressBar?.visibility = View.GONE
                itemBinding?.statusIcon?.visibility = View.VISIBLE
            }
            2 -> {
                // Both flag codes need a non-null Boolean; a null value throws
                // NullPointerException at !!.
                val show = value as Boolean?
                fragment.requireBaseActivity().showProgress(show!!)
            }
            else -> {
                val loading = value as Boolean?
                fragment.setLoading(loading!!)
            }
        }
    }
}
