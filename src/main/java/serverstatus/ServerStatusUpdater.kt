/*
 * Callback that receives a server status model and acts on the down screen. Depending on its
 * index, it either fills in the maintenance texts or leaves for the home screen.
 */
package serverstatus

import android.content.Intent
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models_kt.ServerStatusModel
import com.fenmetix.crypto.server_state.ServerDownStateActivity

// Index 0 shows the maintenance texts, any other index reopens the home screen.
internal class ServerStatusUpdater(
    private val activity: ServerDownStateActivity,
    private val index: Int,
) : (ServerStatusModel) -> Unit {

    override fun invoke(serverStatus: ServerStatusModel) {
        with(activity) {
            when (index) {
                0 -> {
                    (binding.quaternaryView as TextView).text = serverStatus.maintenance?.title ?: getString(R.string.server_down_title)
                    (binding.tertiaryView as TextView).text = serverStatus.maintenance?.description ?: getString(R.string.server_down_description)
                }
                else -> {
                    val intent = Intent(this, HomeActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
                    // the home screen becomes the new root and back does not return here.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
        }
    }
}
