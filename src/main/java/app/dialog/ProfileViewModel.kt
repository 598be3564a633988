package app.dialog

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import app.fenmetix.util.MultiCallbackAdapter
import app.holders.BaseViewModel
import app.session.UserSession
import com.fenmetix.crypto.util.camera.CameraListener
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import usergoal.LorreVikRepository
import wallet.FennoLiaRepository
import java.io.File

/**
 * Holds the profile screen state; coroutineHelper also serves as the image picker's result
 * callback.
 */
class ProfileViewModel(val repository: FennoLiaRepository, val userGoalRepository: LorreVikRepository) : BaseViewModel() {
    val completion: MutableLiveData<Unit> = MutableLiveData<Unit>()
    // ProfileClickHandler kind 4 shows this value as a ProfileInfo.
    val userLiveData: MutableLiveData<ProfileInfo?> = MutableLiveData<ProfileInfo?>()
    val failure: MutableLiveData<Unit> = MutableLiveData<Unit>()
    /**
     * Created with this view model, so picker results reach it for as long as the shared picker
     * holds it.
     */
    val coroutineHelper: MultiCallbackAdapter = MultiCallbackAdapter(this)

    val message = MutableLiveData<String?>()

    /** The sign-out request answered: the local session is cleared next. */
    val loggedOut = MutableLiveData<Unit>()

    /** The account-deletion request answered: the local session is cleared next. */
    val accountDeleted = MutableLiveData<Unit>()

    /**
     * The result callback util.camera.Camera gives the picked or taken photo (written to the picker's path):
     * it goes up as a multipart "file" part with the field "result" (v2/user/profile/changePic); AvatarCallback
     * kind 2 keeps the answer's image URL on the user and shows the profile again. Cancelled or failed: loading ends.
     */
    val cameraListener: CameraListener = object : CameraListener {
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
