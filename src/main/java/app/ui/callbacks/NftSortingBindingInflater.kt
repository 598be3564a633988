/*
 * Inflates the NFT collections sorting dialog layout and builds its binding, and fails fast when
 * an expected child view is absent. All eight children are looked up first. Each is then checked
 * for null in declaration order, so the first missing one decides the error message. The binding
 * receives the root, the radio group, four radio buttons and the switch. The text view and line
 * view are required by the checks but are not passed on.
 */
package app.ui.callbacks

import app.ui.binding.NftSortingBinding
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object NftSortingBindingInflater : (LayoutInflater) -> NftSortingBinding {

    override fun invoke(inflater: LayoutInflater): NftSortingBinding {
        // With a null parent and attachToRoot false, the root comes back detached and any layout
        // params that need a parent are not applied. The caller has to attach the view itself.
        val rootView = inflater.inflate(R.layout.fragment_dialog_nft_collections_tab_sorting, null, false)
        // Each cast is nullable, so a missing id gives null. A view of the wrong type under an id
        // throws ClassCastException here, before any null check runs.
        val radios: RadioGroup? = ViewBindings.findChildViewById<View>(rootView, R.id.radiosFilter) as RadioGroup?
        val filterDateNew: RadioButton? =
            ViewBindings.findChildViewById<View>(rootView, R.id.filterDateNewOld) as RadioButton?
        val filterDateOld: RadioButton? = ViewBindings.findChildViewById<View>(
            rootView, R.id.filterDateOldNew
        ) as RadioButton?
        val filterABValueNew: RadioButton? =
            ViewBindings.findChildViewById<View>(rootView, R.id.filterABValueNewOld) as RadioButton?
        val filterABValueOld: RadioButton? =
            ViewBindings.findChildViewById<View>(rootView, R.id.filterABValueOldNew) as RadioButton?
        val switchCompat: SwitchCompat? =
            ViewBindings.findChildViewById<View>(rootView, R.id.switchComponent) as SwitchCompat?
        val textAbc: AppCompatTextView? = ViewBindings.findChildViewById<View>(rootView, R.id.abc_body1) as AppCompatTextView?
        val viewLine: View? = ViewBindings.findChildViewById<View>(rootView, R.id.view_line_) as View?
        if (radios == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the message
            // names the view that is missing.
            val missingId: String = rootView.resources.getResourceName(R.id.radiosFilter)
            // The throw happens before a binding exists, so the caller never receives a partial
            // binding.
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (filterDateNew == null) {
            val missingId: String =
                rootView.resources.getResourceName(R.id.filterDateNewOld)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (filterDateOld == null) {
            val missingId: String = rootView.resources.getResourceName(
                R.id.filterDateOldNew
            )
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (filterABValueNew == null) {
            val missingId: String =
                rootView.resources.getResourceName(R.id.filterABValueNewOld)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (filterABValueOld == null) {
            val missingId: String =
                rootView.resources.getResourceName(R.id.filterABValueOldNew)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (switchCompat == null) {
            val missingId: String =
                rootView.resources.getResourceName(R.id.switchComponent)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        // This view and the line view below are checked like the others, even though the binding
        // never takes them.
        if (textAbc == null) {
            val missingId: String = rootView.resources.getResourceName(R.id.abc_body1)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (viewLine == null) {
            val missingId: String = rootView.resources.getResourceName(R.id.view_line_)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        // The cast assumes the layout's root is a ConstraintLayout, and any other root type throws
        // here. The arguments are positional, so their order must match the binding's constructor.
        return NftSortingBinding(
            rootView as ConstraintLayout,
            radios,
            filterDateNew,
            filterDateOld,
            filterABValueNew,
            filterABValueOld,
            switchCompat
        )
    }
}
