package app.dialog

import androidx.lifecycle.viewModelScope
import app.coroutine.ConnectWalletViewModel
import app.coroutine.LoginCoroutine
import app.coroutine2.MainViewModel
import app.session.ApiCallback
import com.fenmetix.crypto.login.session_login.SessionLoginDialogFragment
import errors.ErrorNotifier
import ads.actions.AppGlobals
import keyboard.KeyboardUtils
import kotlinx.coroutines.launch
import ui.ToastUtils

/**
 * One adapter serves four targets chosen by kind, and target must be the type cast for that kind
 * or a ClassCastException follows: 0 ProfileViewModel, 1 ConnectWalletViewModel, 2
 * SessionLoginDialogFragment, anything else MainViewModel.
 */
class CallbackAdapter(val target: Any, val kind: Int) : ApiCallback() {

    public override fun onError(i: Int, s: String) {
        when (kind) {
            0 -> {
                with(target as ProfileViewModel) {
                    loading.l(false)
                    ErrorNotifier.report(s, eventBus)
                }
            }
            1 -> {
                with(target as ConnectWalletViewModel) {
                    // Kind 1 hands the error to loadingLiveData before clearing loading.
                    ErrorNotifier.report(s, loadingLiveData)
                    loading.l(false)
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

            1 -> {
                with(target as ConnectWalletViewModel) {
                    // Continues the login inside the view model's scope, so it is cancelled if the
                    // view model is cleared.
                    viewModelScope.launch(block = LoginCoroutine(this@with, null))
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
