/*
 * Uploads the processed profile image and closes the camera screen. It runs only when ImagePicker
 * has a callback, and that callback's delegate must be a ProfileViewModel. A null URI just clears
 * loading; otherwise a signed multipart POST is sent and AvatarCallback handles the reply.
 */
package app.delegate

import android.net.Uri
import imagepicker.ImagePicker
import app.dialog.AvatarCallback
import app.dialog.ProfileViewModel
import com.fenmetix.crypto.util.camera.CameraActivity
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Coroutine task that uploads the chosen profile image and finishes [CameraActivity].
 */
suspend fun Uri?.saveProfilePicture(resultImage: TaggedDelegate) {
    ImagePicker.instance?.callback?.let { delegateAdapter ->
        val profileViewModel = delegateAdapter.delegate as ProfileViewModel
        if (this == null) {
            profileViewModel.loading.setValue(false)
        } else {
            profileViewModel.loading.setValue(true)
            profileViewModel.loading.setValue(true)
            // Only the URI's path is used, so the URI must point to a local file, such as the one
            // processImage builds from the picker path.
            val filePath = (this.path)
            val feedbackCallback = AvatarCallback(profileViewModel, 2)
            val endpointUrl = ApiClient.baseUrl + "v2/user/profile/changePic"
            val imageFile = File(filePath)
            val multipartBuilder = MultipartBody.Builder()
            multipartBuilder.setType(MultipartBody.FORM)
            val fileBody = imageFile.asRequestBody(ApiClient.imageMediaType)
            // The form has a "file" part with the filename "file", plus a "result" text field set
            // to "my_image".
            val filePart = MultipartBody.Part.createFormData("file", "file", fileBody)
            multipartBuilder.addPart(filePart)
            multipartBuilder.addFormDataPart("result", "my_image")
            val requestBody = multipartBuilder.build()
            ApiClient.getInstance().sendSigned(endpointUrl, HttpMethod.POST, ApiClient.headersWithToken(), requestBody, feedbackCallback)
        }
        // The activity is finished in both branches; nothing happens if the weak reference has
        // already been cleared.
        val cameraActivity = resultImage.activityRef.get() as? CameraActivity
        cameraActivity?.finish()
    }
}
