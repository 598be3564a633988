package app.dialog

import android.content.DialogInterface
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.profile.ProfileFragment
import com.fenmetix.crypto.util.camera.Camera
import net.api.ApiClient
import net.api.ResponseCallback
import net.api.HttpMethod
import okhttp3.FormBody

/**
 * Handles the avatar action dialog; the tapped item is matched by its label text against string
 * resources, so labels must match those resources exactly.
 */
class AvatarActionListener(val actions: Array<CharSequence>, val profileFragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Removal posts an empty form body and returns early; the picker is never touched on this
        // path.
        if (actions[i] == profileFragment.getString(R.string.remove)) {
            val viewModel = profileFragment.viewModel
            // Kind 1 routes the response to the removal branch of AvatarCallback.
            val callback: ResponseCallback = AvatarCallback(viewModel, 1)
            val instance: ApiClient = ApiClient.instance
            val url: String = ApiClient.baseUrl + "v2/user/profile/removePic"
            val headersWithToken: Map<String, String> = ApiClient.headersWithToken()
            val builder = FormBody.Builder()
            instance.sendSigned(url, HttpMethod.POST, headersWithToken, builder.build(), callback)
            return
        }

        // Any label other than camera or remove falls through to the gallery source.
        val source: Camera.ImageSource = if ((actions[i] == profileFragment.getString(R.string.camera))) Camera.ImageSource.NATIVE_CAMERA else Camera.ImageSource.GALLERY
        val activity = profileFragment.requireActivity()
        val viewModel = profileFragment.viewModel
        // The shared picker keeps the first activity it was given and takes this view model's
        // listener for the result.
        Camera.initialize(activity, viewModel.cameraListener)
        val imagePicker = Camera.getInstance()
        imagePicker.setImageFormat(Camera.ImageFormat.JPG)
        imagePicker.setImageSource(source)
        // The picture goes to cacheDir/images/<milliseconds>.jpg; the camera screen starts on the
        // picker's activity.
        imagePicker.takePicture()
    }
}
