package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView

/**
 * In the order CsvBindingInflater builds it: the import button and its cell, the name and total cost inputs, the
 * files' layout and list, the show-on-total switch and the files' title. EditCsvPortfolioFragment names some of them
 * as the other edit forms do (epivPortfolioTitle, epivEditPortfolioTotalCost, switchCalculateOnTotal,
 * recyclerViewCsvList): those read the same views.
 */
class FragmentEditCsvPortfolioBinding(
    private val rootView: NestedScrollView,
    val buttonImportCsv: AppCompatButton,
    val buttonImportCsvCell: View,
    val curveAssetName: EditPortfolioInputView,
    val curveAssetQuantity: EditPortfolioInputView,
    val layoutCsvs: LinearLayout,
    val rvCsvs: RecyclerView,
    val switchCompat: SwitchCompat,
    val textCsvListTitle: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    val epivPortfolioTitle get() = curveAssetName
    val epivEditPortfolioTotalCost get() = curveAssetQuantity
    val switchCalculateOnTotal get() = switchCompat
    val recyclerViewCsvList get() = rvCsvs
    val dividerCalculateOnTotal: View get() = rootView.findViewById(R.id.dividerCalculateOnTotal)
}
