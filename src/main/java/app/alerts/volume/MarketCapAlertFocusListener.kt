/*
 * On any focus change, updates the keyboard for the constructor's text field and refreshes the
 * fragment's views. The view argument and hasFocus are not read, and both caseIndex branches run
 * the same two steps.
 */
package app.alerts.volume

import android.view.View
import app.ui.ToastUtils
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.google.android.material.textfield.TextInputEditText

class MarketCapAlertFocusListener(
    private val fragment: CreateMarketCapAlertFragment,
    private val text: TextInputEditText,
    private val caseIndex: Int
) : View.OnFocusChangeListener {

    /**
     * with(fragment) resolves requireContext and refreshViews on the fragment. requireContext
     * throws if the fragment is detached.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) = with(fragment) {
        when (caseIndex) {
            0 -> {
                ToastUtils.updateKeyboard(requireContext(), text)
                refreshViews()
            }

            else -> {
                ToastUtils.updateKeyboard(requireContext(), text)
                refreshViews()
            }
        }
    }
}
