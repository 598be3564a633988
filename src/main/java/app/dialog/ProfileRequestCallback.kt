package app.dialog

import net.api.ResponseCallback
import org.json.JSONObject

/**
 * Answers of the profile screen's account requests, chosen by kind: 0 the account deletion
 * (ProfileDialogHandler's last kind); once deleted, the local session ends (ProfileClickHandler kind 5).
 */
class ProfileRequestCallback(val viewModel: ProfileViewModel, val kind: Int) : ResponseCallback() {

    override fun onResponse(response: String) {
        viewModel.loading.postValue(false)
        viewModel.accountDeleted.postValue(Unit)
    }

    override fun onError(error: String?) {
        viewModel.loading.postValue(false)
        viewModel.message.postValue(error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) })
    }
}
