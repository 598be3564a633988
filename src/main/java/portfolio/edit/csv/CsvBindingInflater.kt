/*
 * Builds the CSV edit screen's view binding by hand. The layout is inflated without a parent, each
 * required child is looked up by ID and cast to its expected type, and the first one that is
 * absent aborts with an exception naming its resource. The views found, and the root cast to
 * NestedScrollView, go into the binding in constructor order.
 */
package portfolio.edit.csv

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import app.ui.binding.FragmentEditCsvPortfolioBinding
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import androidx.viewbinding.ViewBindings

internal object CsvBindingInflater : (LayoutInflater) -> FragmentEditCsvPortfolioBinding {
    override fun invoke(binding: LayoutInflater): FragmentEditCsvPortfolioBinding {
        // A null parent with attachToRoot false returns the layout's own root for the caller to
        // attach, so no parent layout params are applied to it.
        val rootView = binding.inflate(R.layout.fragment_edit_csv_portfolio, null, false)
        
        // The cast to a nullable type lets a missing view reach the elvis throw, while a view of
        // another type throws ClassCastException instead.
        val buttonImportCsv = ViewBindings.findChildViewById<View>(rootView, R.id.button_import_csv) as AppCompatButton?
            ?: throw missingView(rootView, R.id.button_import_csv)
        val buttonImportCsvCell = ViewBindings.findChildViewById<View>(rootView, R.id.button_import_csv_cell) as View?
            ?: throw missingView(rootView, R.id.button_import_csv_cell)
        val curveAssetName = ViewBindings.findChildViewById<View>(rootView, R.id.curve_asset_name) as EditPortfolioInputView?
            ?: throw missingView(rootView, R.id.curve_asset_name)
        val curveAssetQuantity = ViewBindings.findChildViewById<View>(rootView, R.id.curve_asset_quantity) as EditPortfolioInputView?
            ?: throw missingView(rootView, R.id.curve_asset_quantity)
        val layoutCsvs = ViewBindings.findChildViewById<View>(rootView, R.id.layout_csvs) as LinearLayout?
            ?: throw missingView(rootView, R.id.layout_csvs)
        // Required to be present, but not kept in the binding
        ViewBindings.findChildViewById<View>(rootView, R.id.layout_csv_cell) as LinearLayout?
            ?: throw missingView(rootView, R.id.layout_csv_cell)
        val rvCsvs = ViewBindings.findChildViewById<View>(rootView, R.id.rv_csvs) as RecyclerView?
            ?: throw missingView(rootView, R.id.rv_csvs)
        val switchCompat = ViewBindings.findChildViewById<View>(rootView, R.id.switch_compat) as SwitchCompat?
            ?: throw missingView(rootView, R.id.switch_compat)
        val textCsvListTitle = ViewBindings.findChildViewById<View>(rootView, R.id.text_csv_list_title) as AppCompatTextView?
            ?: throw missingView(rootView, R.id.text_csv_list_title)

        // The argument order must match the binding's constructor, and the root cast fails if the
        // layout's top view is not a NestedScrollView.
        return FragmentEditCsvPortfolioBinding((rootView as NestedScrollView), buttonImportCsv, buttonImportCsvCell, curveAssetName, curveAssetQuantity, layoutCsvs, rvCsvs, switchCompat, textCsvListTitle)
    }

    private fun missingView(rootView: View, id: Int): NullPointerException {
        // getResourceName throws Resources.NotFoundException for an ID that is not in the
        // resources, and that exception would replace this message.
        val resourceName = rootView.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }
}
