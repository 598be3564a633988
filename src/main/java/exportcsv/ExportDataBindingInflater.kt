/*
 * Inflates the export screen layout without a parent and wraps it in a binding after checking that
 * both option views exist. missingId tracks which lookup is pending, so a missing child makes the
 * call throw a NullPointerException naming that view's resource. Balances is looked up first, so
 * when both views are absent the error names balancesTypeView.
 */
package exportcsv

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.settings.export_csv.ExportDataOptionView
import databinding.FragmentExportDataBinding

object ExportDataBindingInflater : (LayoutInflater) -> FragmentExportDataBinding {
    override fun invoke(inflater: LayoutInflater): FragmentExportDataBinding {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, which
        // the binding later casts to LinearLayoutCompat.
        val rootView = inflater.inflate(R.layout.fragment_export_data, null, false)
        // Id reported in the error when a required child view is missing
        var missingId = R.id.balancesTypeView
        val balancesTypeView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(
            rootView,
            R.id.balancesTypeView
        ) as ExportDataOptionView?
        if (balancesTypeView != null) {
            // Advanced only after the balances view is found, so the error names the first child
            // that is missing.
            missingId = R.id.transactionsTypeView
            val transactionsTypeView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(
                rootView,
                R.id.transactionsTypeView
            ) as ExportDataOptionView?
            if (transactionsTypeView != null) {
                return FragmentExportDataBinding(
                    rootView as LinearLayoutCompat,
                    balancesTypeView,
                    transactionsTypeView
                )
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
