/*
 * Applies one of four view-model signals to a connection fragment, chosen by kind. Kind 0 sets the
 * activity's blocked flag. Kind 1 toggles loading and the submit button together. Kind 2 clears
 * loading and shows an error. Any other kind toggles whether the form can be edited and saved.
 */
package fennolia

import app.utils.ToastUtils
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.BaseFennoLiaConnectionFragment

class FennoLiaCallback(
    private val fragment: BaseFennoLiaConnectionFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val isBlocked = p1 as Boolean
                fragment.baseActivity.isBlocked = isBlocked
            }

            1 -> {
                val loading = p1 as Boolean
                // The submit button is disabled while loading is true and enabled again when
                // loading is false.
                fragment.submitButton.isEnabled = !loading
                fragment.setLoading(loading)
                fragment.setProgressBarVisible(loading)
            }

            2 -> {
                // The message may be null; ToastUtils resolves the text to show from it and the
                // context.
                val errorMessage = p1 as String?
                fragment.setLoading(false)
                // Loading is cleared first, so an error never leaves the spinner running.
                fragment.showError(ToastUtils.getErrorMessage(fragment.requireContext(), errorMessage))
            }

            else -> {
                // A single flag drives the submit button, adapter editing and saving together, so
                // all three stay in step.
                val enable = p1 as Boolean
                fragment.submitButton.isEnabled = enable
                fragment.adapter.isEditable = enable
                fragment.setSaveEnabled(enable)
            }
        }
    }
}
