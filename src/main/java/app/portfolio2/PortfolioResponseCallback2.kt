package app.portfolio2

import app.session.UserSession
import com.fenmetix.crypto.models_kt.User
import errors.ErrorNotifier
import net.api.ResponseCallback
import profile.username.EditUsernameResponseDTO
import profile.username.EditUsernameViewModel

// Kind 6 (the username edit) is here; the other kinds, and kind 6's captcha retry after a 1002 answer
// (CaptchaConfig, ActionCallback and the view model's captcha manager are not in the build), wait in
// PortfolioResponseCallback2.2.kt.
/**
 * One callback type serves many unrelated requests; kind picks the branch in both onSuccess and
 * onFailure, and source, target and extra are cast per branch, so a wrong combination fails with a
 * ClassCastException at callback time.
 */
@Suppress("UNCHECKED_CAST")
class PortfolioResponseCallback2 : ResponseCallback {

    // Selects which of the response handlers below runs
    val kind: Int
    val source: Any?
    val target: Any?
    val extra: Any?

    constructor(target: Any?, source: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.source = source
        this.extra = extra
    }

    override fun onError(errorResponse: String?) {
        when (kind) {
            6 -> {
                val viewModel = target as EditUsernameViewModel
                ErrorNotifier.showError(errorResponse, viewModel.errorMessage)
                viewModel.loading.postValue(false)
            }
        }
    }

    override fun onResponse(response: String) {
        when (kind) {
            6 -> {
                val viewModel = target as EditUsernameViewModel
                try {
                    val data = viewModel.gson.fromJson(response, EditUsernameResponseDTO::class.java).data
                    if (data != null) {
                        val username = data.username
                        if (username != null) {
                            val user = UserSession.currentUser.value as User?
                            user?.setUsername(username)
                            // The session is saved only when the response carries a username; the
                            // update event fires either way.
                            UserSession.save()
                        }
                    }
                    viewModel.usernameUpdated.postValue(Unit)
                    viewModel.loading.postValue(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
