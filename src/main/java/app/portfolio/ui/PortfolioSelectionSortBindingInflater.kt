/*
 * Inflates the portfolio_selection_sort_layout into a PortfolioSelectionSortBinding, which holds
 * five sort RadioButtons and their RadioGroup. Each ID is looked up in a fixed sequence, and the
 * first missing one throws a NullPointerException that names the resource. The title text view is
 * required last, but only its presence is checked. The root must be a LinearLayoutCompat.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.PortfolioSelectionSortBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object PortfolioSelectionSortBindingInflater : Function1<LayoutInflater, PortfolioSelectionSortBinding> {

    override fun invoke(p1: LayoutInflater): PortfolioSelectionSortBinding {
        val rootView = p1.inflate(R.layout.portfolio_selection_sort_layout, null, false)
        // The radio buttons are matched by type as well as ID. A view of another type under one of
        // these IDs throws ClassCastException instead of the missing-view error.
        val activeDesc = ViewBindings.findChildViewById(rootView, R.id.activeDesc) as RadioButton?
        if (activeDesc == null) {
            val missingId = rootView.resources.getResourceName(R.id.activeDesc)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val activeAsc = ViewBindings.findChildViewById(rootView, R.id.activeAsc) as RadioButton?
        if (activeAsc == null) {
            val missingId = rootView.resources.getResourceName(R.id.activeAsc)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val cupAsc = ViewBindings.findChildViewById(rootView, R.id.cupAsc) as RadioButton?
        if (cupAsc == null) {
            val missingId = rootView.resources.getResourceName(R.id.cupAsc)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val cupDesc = ViewBindings.findChildViewById(rootView, R.id.cupDesc) as RadioButton?
        if (cupDesc == null) {
            val missingId = rootView.resources.getResourceName(R.id.cupDesc)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val rbAmount = ViewBindings.findChildViewById(rootView, R.id.rbAmount) as RadioButton?
        if (rbAmount == null) {
            val missingId = rootView.resources.getResourceName(R.id.rbAmount)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The group is looked up after its buttons, so a layout missing both reports the first
        // absent button rather than the group.
        val sortOptionsRadioGroup = ViewBindings.findChildViewById(rootView, R.id.sortOptionsRadioGroup) as RadioGroup?
        if (sortOptionsRadioGroup == null) {
            val missingId = rootView.resources.getResourceName(R.id.sortOptionsRadioGroup)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // This final check returns the binding on success, so the title must be present for any
        // binding to be built.
        if ((ViewBindings.findChildViewById(rootView, R.id.title) as AppCompatTextView?) != null) {
            // The arguments are positional. The ascending and descending pairs are passed in
            // different orders (active desc before asc, cup asc before desc), and this order must
            // match the binding's constructor.
            return PortfolioSelectionSortBinding(
                rootView as LinearLayoutCompat,
                activeDesc,
                activeAsc,
                cupAsc,
                cupDesc,
                rbAmount,
                sortOptionsRadioGroup
            )
        } else {
            val missingId = rootView.resources.getResourceName(R.id.title)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }
}
