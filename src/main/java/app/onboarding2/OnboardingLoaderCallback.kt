/*
 * Applies results to the onboarding loader dialog. The kind fixed at construction decides how the
 * single argument is cast and what happens to the fragment. Kind 0 takes a portfolio state,
 * restores the button once if the view model asks for it, and pushes progress and sync state. Kind
 * 1 takes a pair of finished flag and status ordinal. Any other kind treats the data as an error
 * message, shows it in a toast and dismisses the dialog.
 */
package app.onboarding2

import app.ui.binding.LoaderBinding
import app.ui.ToastUtils
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderDialogFragment

class OnboardingLoaderCallback(
    private val fragment: OnboardingLoaderDialogFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                val state = data as PortfolioKt
                // The flag is cleared straight after, so the button is re-enabled, made opaque and
                // given its shadow only on the first update that finds it set.
                if (fragment.viewModel.buttonEnablePending) {
                    (fragment.binding!! as LoaderBinding).button.isEnabled = true
                    (fragment.binding!! as LoaderBinding).button.isClickable = true
                    (fragment.binding!! as LoaderBinding).button.alpha = 1f
                    (fragment.binding!! as LoaderBinding).container.setShadowEnabled(true)
                    fragment.viewModel.buttonEnablePending = false
                }
                // A null progress is shown as 0.
                fragment.progress = state.progress ?: 0f
                state.portfolioSyncState?.let { fragment.updateSyncState(it) }
            }
            1 -> {
                val pair = data as Pair<Boolean, Int>
                val finished = pair.first
                val status = pair.second
                // Once finished, the dialog is dismissed and the status is not looked at.
                if (finished) {
                    fragment.dismissAllowingStateLoss()
                    return
                }
                if (status == PortfolioKt.SyncState.FINISHED.ordinal) {
                    fragment.updateSyncState(status)
                }
            }
            else -> {
                val error = data as String
                ToastUtils.showToast(fragment.requireContext(), error)
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
