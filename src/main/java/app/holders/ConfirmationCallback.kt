package app.holders

import android.content.Intent
import com.fenmetix.crypto.models_kt.ServerStatusModel
import com.fenmetix.crypto.server_state.ServerDownStateActivity

/**
 * BaseActivity's observer of the server status check: a status that says the server is down
 * replaces the whole task with the server-down screen.
 */
class ConfirmationCallback(private val activity: BaseActivity) : (ServerStatusModel) -> Unit {
    override fun invoke(status: ServerStatusModel) {
        val intent = Intent(activity, ServerDownStateActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }
}
