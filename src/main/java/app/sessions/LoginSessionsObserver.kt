/*
 * Applies login session screen data to the fragment, with the effect picked by the action code.
 * The codes cover submitting a session list to the adapter, showing a message, showing an error
 * toast, and toggling the loading indicator. The argument is cast to the type that the chosen
 * branch expects.
 */
package app.sessions

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.toast.ToastUtils
import app.ui.showMessage
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.login_sessions.LoginSessionsFragment
import com.fenmetix.crypto.models_kt.LoginSessionModel
import com.simform.refresh.SSPullToRefreshLayout

class LoginSessionsObserver(
    val fragment: LoginSessionsFragment,
    val action: Int
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        val it = item
        when (action) {
            // A null list is ignored, so the adapter keeps its current list.
            0 -> (it as List<LoginSessionModel>?)?.let(fragment.adapter::submitList)
            1 -> showMessage(fragment.requireContext(), it as String?)
            2 -> {
                val message = it as String?
                val text = if (message!!.isEmpty()) {
                    fragment.getString(R.string.msg_sessions_error)
                } else {
                    fragment.getString(R.string.msg_sessions_error_reason, message)
                }
                ToastUtils.showError((fragment.binding.root as ConstraintLayout).context, text)
            }
            else -> {
                // Any action code other than 0, 1 or 2 expects a non-null Boolean loading flag.
                val isLoading = it as Boolean
                (fragment.binding.progressBarLoginSessions as LottieAnimationView).isVisible = isLoading
                // The pull-to-refresh spinner is stopped only when loading ends. Starting a load
                // leaves the spinner as it is.
                if (!isLoading) {
                    (fragment.binding.swipeRefreshLoginSessions as SSPullToRefreshLayout).setRefreshing(false)
                }
            }
        }
    }
}
