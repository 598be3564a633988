/*
 * Holds the export screen's root and its two option views, one per export type, as given to the
 * constructor; getRoot hands back the root typed as View.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.home.more.settings.export_csv.ExportDataOptionView

/** Views of fragment_export_data (exportcsv.ExportDataBindingInflater builds it). */
class FragmentExportDataBinding(
    private val rootView: LinearLayoutCompat,
    val balancesTypeView: ExportDataOptionView,
    val transactionsTypeView: ExportDataOptionView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
