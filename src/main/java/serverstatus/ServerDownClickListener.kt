package serverstatus

import android.view.View
import app.analytics.openLink
import com.fenmetix.crypto.server_state.ServerDownStateActivity
import com.google.android.play.core.appupdate.b_2

// The index selects which action of the server down screen this listener runs.
internal class ServerDownClickListener(
    private val activity: ServerDownStateActivity,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(activity) {
            when (index) {
                // Indexes 0 and 1 and any index above 2 each call a different b_2 routine with the
                // activity.
                0 -> b_2.M(this)
                1 -> b_2.L(this)
                // Index 2 opens the chat invite link.
                2 -> openLink("https://chat.example/invite", true)
                else -> b_2.K(this)
            }
        }
    }
}
