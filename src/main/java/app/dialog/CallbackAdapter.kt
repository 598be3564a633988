package app.dialog

import androidx.lifecycle.viewModelScope
import app.coroutine.ConnectWalletViewModel
import app.coroutine.LoginCoroutine
import app.session.ApiCallback
import app.ui.ToastUtils
import ads.actions.AppGlobals
import com.fenmetix.crypto.login.session_login.SessionLoginDialogFragment
import keyboard.KeyboardUtils
import notifier.ErrorNotifier
import kotlinx.coroutines.launch

/**
 * One adapter serves four targets chosen by kind, and target must be the type cast for that kind
 * or a ClassCastException follows: 0 ProfileViewModel, 1 ConnectWalletViewModel, 2
 * SessionLoginDialogFragment, anything else MainViewModel.
 * Kinds 1 (LoginResultCallback's two-factor check) and 2 (the session sign-in) are built; kind 0 (compile-only:
 * eventBus is the view model's message, R8's report errors.ErrorNotifier.showError) too; the rest waits in
 * CallbackAdapter.2.kt.
 */
class CallbackAdapter(val target: Any, val kind: Int) : ApiCallback() {

    public override fun onError(i: Int, s: String?) {
        when (kind) {
            0 -> {
                with(target as ProfileViewModel) {
                    loading.postValue(false)
                    errors.ErrorNotifier.showError(s, message)
                }
            }
            1 -> {
                with(target as ConnectWalletViewModel) {
                    // Kind 1 hands the error to the screen's message before clearing loading.
                    ErrorNotifier.post(s ?: "", messageLiveData)
                    loadingLiveData.value = false
                }
            }
            2 -> {
                with(target as SessionLoginDialogFragment) {
                    // requireContext throws if the fragment is already detached when the error
                    // arrives.
                    ToastUtils.showToast(requireContext(), s)
                }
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
                    completion.postValue(Unit)
                }
            }
            1 -> {
                with(target as ConnectWalletViewModel) {
                    // Continues the login inside the view model's scope, so it is cancelled if the
                    // view model is cleared.
                    viewModelScope.launch { LoginCoroutine(this@with)(this) }
                }
            }
            2 -> {
                with(target as SessionLoginDialogFragment) {
                    // Runs the same post-login steps as LoginEventHandler, then dismisses the
                    // dialog.
                    AppGlobals.init(requireActivity().applicationContext)
                    KeyboardUtils.hideKeyboard(requireContext(), view)
                    ToastUtils.hideKeyboard(requireContext(), requireActivity().currentFocus)
                    dismiss()
                }
            }
        }
    }
}
