package app.callbacks2

import com.fenmetix.crypto.models_kt.ServerStatusModel
import net.api.ResponseCallback
import serverstatus.ServerStatusViewModel

/**
 * Kind 11 of the R8-merged [ResponseCallback] grab-bag (the server status check), split out of it
 * so the check compiles without the rest: a status of "down" goes to the view model's status, any
 * other to its maintenance (the server is up). A failed check changes nothing.
 */
class ServerStatusCallback(private val viewModel: ServerStatusViewModel) : ResponseCallback() {

    override fun onResponse(response: String) {
        try {
            val model = viewModel.gson.fromJson(response, ServerStatusModel::class.java)
            if (model != null) {
                // Only the exact string "down" goes to status. Every other status, including
                // null, goes to maintenance.
                if (model.status == "down") {
                    viewModel.status.value = model
                } else {
                    viewModel.maintenance.value = model
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(error: String?) {
    }
}
