/*
 * On a focus change, updates the keyboard for the given note field and rechecks the fragment's
 * input. Both kinds run the same two steps, whether focus is gained or lost.
 */
package app.alerts.volume

import android.view.View
import app.ui.ToastUtils
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.google.android.material.textfield.TextInputEditText

class VolumeAlertFocusListener(val fragment: CreateVolumeAlertFragment, val editText: TextInputEditText, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, focused: Boolean) {
        when (kind) {
            0 -> {
                ToastUtils.updateKeyboard(fragment.requireContext(), editText)
                fragment.onInputChanged()
            }
            else -> {
                ToastUtils.updateKeyboard(fragment.requireContext(), editText)
                fragment.onInputChanged()
            }
        }
    }
}
