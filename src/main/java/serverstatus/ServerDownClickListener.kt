package serverstatus

import android.view.View
import app.analytics.openLink
import com.fenmetix.crypto.server_state.ServerDownStateActivity
import app.more.clicks.openFacebook
import app.more.clicks.openTelegram
import app.more.clicks.openTwitter

// The index selects which action of the server down screen this listener runs.
internal class ServerDownClickListener(
    private val activity: ServerDownStateActivity,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(activity) {
            when (index) {
                // Indexes 0 and 1 and any index above 2 each open one of the company's channels.
                0 -> openTwitter(this)
                1 -> openFacebook(this)
                // Index 2 opens the chat invite link.
                2 -> openLink("https://chat.example/invite", true)
                else -> openTelegram(this)
            }
        }
    }
}
