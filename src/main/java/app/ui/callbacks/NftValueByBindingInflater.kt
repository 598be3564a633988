/*
 * Inflates the NFT collections value-by dialog layout and builds its binding. All four children
 * are looked up, then checked for null in order, and the first absent one raises
 * NullPointerException with its resource name. Only the root and the radio group go into the
 * binding, so the three currency buttons are required but not kept.
 */
package app.ui.callbacks

import app.ui.binding.RadioGroupBinding
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

object NftValueByBindingInflater : (LayoutInflater) -> RadioGroupBinding {

    override fun invoke(inflater: LayoutInflater): RadioGroupBinding {
        val rootView = inflater.inflate(R.layout.fragment_dialog_nft_collections_tab_value_by, null, false)
        // A view of the wrong type under any of these ids throws ClassCastException at its cast,
        // ahead of the null checks.
        val radios: RadioGroup? = ViewBindings.findChildViewById<View>(rootView, R.id.radios) as RadioGroup?
        val currentUsd: RadioButton? = ViewBindings.findChildViewById<View>(rootView, R.id.currentUsd) as RadioButton?
        val currentEth: RadioButton? = ViewBindings.findChildViewById<View>(rootView, R.id.currentEth) as RadioButton?
        val currentBtc: RadioButton? = ViewBindings.findChildViewById<View>(rootView, R.id.currentBtc) as RadioButton?
        if (radios == null) {
            val missingId: String = rootView.resources.getResourceName(R.id.radios)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (currentUsd == null) {
            val missingId: String = rootView.resources.getResourceName(R.id.currentUsd)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (currentEth == null) {
            val missingId: String = rootView.resources.getResourceName(R.id.currentEth)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        if (currentBtc == null) {
            val missingId: String = rootView.resources.getResourceName(R.id.currentBtc)
            throw NullPointerException(
                "Missing required view with ID: ".plus(missingId)
            )
        }
        // The root must be a ConstraintLayout, or this cast throws.
        return RadioGroupBinding(rootView as ConstraintLayout, radios)
    }
}
