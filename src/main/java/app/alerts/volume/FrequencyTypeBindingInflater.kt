/*
 * Inflates the frequency-type dialog layout with no parent and wraps its root and three children
 * in a binding. Children are looked up in a fixed order: time button, persistent button, then
 * radio group.
 */
package app.alerts.volume

import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenmetix.crypto.R

import databinding.FragmentDialogFrequencyTypeBinding

import androidx.viewbinding.ViewBindings

//region - Frequency Type -

/** Inflates the frequency type dialog layout, failing when one of its required views is missing. */
object FrequencyTypeBindingInflater : (LayoutInflater) -> FragmentDialogFrequencyTypeBinding {
    override fun invoke(inflater: LayoutInflater): FragmentDialogFrequencyTypeBinding {
        val view = inflater.inflate(R.layout.fragment_dialog_frequency_type, null, false)
        // missingId is advanced just before each lookup, so it still holds the id that failed when
        // a lookup returns null. For example, a missing radio group leaves it at
        // frequency_radio_group.
        var missingId = R.id.time_frequency_button
        val timeButton = ViewBindings.findChildViewById<android.view.View>(view, R.id.time_frequency_button) as RadioButton?
        if (timeButton != null) {
            missingId = R.id.persistent_frequency_button
            val persistentButton = ViewBindings.findChildViewById<android.view.View>(view, R.id.persistent_frequency_button) as RadioButton?
            if (persistentButton != null) {
                missingId = R.id.frequency_radio_group
                val radioGroup = ViewBindings.findChildViewById<android.view.View>(view, R.id.frequency_radio_group) as RadioGroup?
                if (radioGroup != null) {
                    return FragmentDialogFrequencyTypeBinding(
                        view as ConstraintLayout,
                        timeButton,
                        persistentButton,
                        radioGroup
                    )
                }
            }
        }
        // Reached only after a failed lookup. getResourceName turns the numeric id into its
        // qualified resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
//endregion
