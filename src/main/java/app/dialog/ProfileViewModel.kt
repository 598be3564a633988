package app.dialog

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AppPreferences
import app.session.UserSession
import com.fenmetix.crypto.util.camera.CameraListener
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * State of the profile screen; ProfileClickHandler kinds 1-4 show it. [coroutineHelper] is the image
 * picker's (util.camera.Camera) result callback for a new avatar.
 */
class ProfileViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    val message = MutableLiveData<String?>()

    val userLiveData = MutableLiveData<ProfileInfo?>()

    /** The sign-out request answered: the local session is cleared next. */
    val loggedOut = MutableLiveData<Unit>()

    /** The account-deletion request answered: the local session is cleared next. */
    val accountDeleted = MutableLiveData<Unit>()

    /** An avatar answer that failed (AvatarCallback kind 0). */
    val failure = MutableLiveData<Unit>()

    /**
     * The picked or taken photo (written to the picker's path) goes up as a multipart "file" part
     * with the field "result" (v2/user/profile/changePic); AvatarCallback kind 2 keeps the answer's
     * image URL on the user and shows the profile again. Cancelled or failed: loading ends.
     */
    val coroutineHelper: CameraListener = object : CameraListener {
        override fun onCancel() = loading.postValue(false)

        override fun onFailure() = loading.postValue(false)

        override fun onStart() = loading.postValue(true)

        override fun onSuccess(uri: Uri) {
            val imageFile = File(uri.path!!)
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(MultipartBody.Part.createFormData("file", "file", imageFile.asRequestBody("image/*".toMediaType())))
                .addFormDataPart("result", "my_image")
                .build()
            ApiClient.instance.sendSigned(ApiClient.baseUrl + "v2/user/profile/changePic", HttpMethod.POST, ApiClient.headersWithToken(), body, AvatarCallback(this@ProfileViewModel, 2))
        }
    }

    /** The signed-in user as saved by the last profile fetch; the plan label only for a paid plan. */
    fun loadProfile() {
        val user = UserSession.user.value ?: return
        val accountType = AppPreferences.getUnlimitedAccessType().ifEmpty { null }
        userLiveData.value = ProfileInfo(
            user.getDisplayName() ?: user.getUsername(),
            user.getEmail(),
            user.getUsername()?.let { "@$it" },
            accountType,
            null,
            user.getImageUrl()
        )
    }
}
