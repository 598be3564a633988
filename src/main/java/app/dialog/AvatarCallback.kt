/*
 * Updates the saved user's picture from profile-picture API replies for ProfileViewModel, and kind
 * decides how each reply is read. When status is "success", kind 1 clears the image URL and other
 * non-zero kinds set it from data.imageUrl. After either change the session is saved and
 * loadProfile rebuilds the profile. Kind 0 turns any reply into a failure.
 */
package app.dialog

import app.session.UserSession
import net.api.ResponseCallback
import com.fenmetix.crypto.models_kt.User
import org.json.JSONException
import org.json.JSONObject

// kind 1 handles avatar removal, the default branch an avatar upload
class AvatarCallback(val viewModel: ProfileViewModel, val kind: Int) : ResponseCallback() {
    override fun onResponse(response: String) {
        when (kind) {
            0 -> {
                viewModel.loading.postValue(false)
                viewModel.failure.postValue(Unit)
            }
            // Kind 1 never changes loading, whether the reply succeeds, fails to parse or arrives
            // as an error.
            1 -> try {
                val jSONObject = JSONObject(response)
                if (jSONObject.has("status") && ("success" == jSONObject.getString("status"))) {
                    // With no current user, the URL change is skipped, but the session is still
                    // saved and the profile reloaded.
                    val user = UserSession.userLiveData.getValue()
                    user?.setImageUrl(null)
                    UserSession.save()
                    viewModel.loadProfile()
                }
                return
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }

            else -> {
                try {
                    val jSONObject = JSONObject(response)
                    if (jSONObject.has("status") && ("success" == jSONObject.getString("status"))) {
                        val string = jSONObject.getJSONObject("data").getString("imageUrl")
                        val user2 = UserSession.userLiveData.getValue()
                        user2?.setImageUrl(string)
                        UserSession.save()
                        viewModel.loadProfile()
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    viewModel.failure.postValue(Unit)
                }
                viewModel.loading.postValue(false)
            }
        }
    }

    override fun onError(s: String?) {
        when (kind) {
            0 -> {
                viewModel.loading.postValue(false)
                viewModel.message.postValue(s)
            }
            1 -> viewModel.message.postValue(s)
            else -> {
                viewModel.loading.postValue(false)
                viewModel.message.postValue(s)
            }
        }
    }
}
