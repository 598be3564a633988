package app.dialog

import app.coroutine2.MainViewModel
import app.session.ApiCallback
import com.fenmetix.crypto.login.session_login.SessionLoginDialogFragment
import errors.ErrorNotifier
import ads.actions.AppGlobals
import keyboard.KeyboardUtils
import ui.ToastUtils

// The rest of CallbackAdapter: kinds 0 (the pending ProfileViewModel copy's loading/eventBus/userGoalRepository),
// 2 (SessionLoginDialogFragment's sign-in: AppGlobals.initialize, KeyboardUtils.hide are not in the build) and the
// default (MainViewModel.eventBus). Kind 1 is in CallbackAdapter.kt. Move these back into it when they compile,
// then delete this file.
class CallbackAdapter(val target: Any, val kind: Int) : ApiCallback() {

    public override fun onError(i: Int, s: String) {
        when (kind) {
            0 -> {
                with(target as ProfileViewModel) {
                    loading.l(false)
                    ErrorNotifier.report(s, eventBus)
                }
            }
            2 -> {
                with(target as SessionLoginDialogFragment) {
                    // requireContext throws if the fragment is already detached when the error
                    // arrives.
                    ToastUtils.showToast(requireContext(), s)
                }
            }
            else -> {
                ErrorNotifier.report(s, (target as MainViewModel).eventBus)
            }
        }
    }

    public override fun run() {
        when (kind) {
            0 -> {
                with(target as ProfileViewModel) {
                    val lorreVikRepository = userGoalRepository
                    // Marks the exit strategy as loaded but empty, so it is not fetched again,
                    // then signals completion.
                    lorreVikRepository.loaded = true
                    lorreVikRepository.lorreVik = null
                    completion.l(Unit)
                }
            }
            2 -> {
                with(target as SessionLoginDialogFragment) {
                    // Runs the same post-login steps as LoginEventHandler, then dismisses the
                    // dialog.
                    AppGlobals.initialize(requireActivity().applicationContext)
                    KeyboardUtils.hide()
                    ToastUtils.hideKeyboard(requireContext(), requireActivity().currentFocus)
                    dismiss()
                }
            }
            else -> {
                with(target as MainViewModel) {
                    error.l(Unit)
                }
            }
        }
    }
}
