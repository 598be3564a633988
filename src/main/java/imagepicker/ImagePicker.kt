package imagepicker

import android.content.Context
import app.delegate.ImageFormat
import app.delegate.ImageSource
import app.fenmetix.util.MultiCallbackAdapter

/**
 * Written from its callers (app.dialog.AvatarActionListener, app.delegate CameraResultHandler, ProcessImageTask,
 * SaveProfilePictureTask): the shared picker the profile's avatar flow fills before it starts CameraActivity,
 * where the picture comes from ([source]), the file it is written to ([path], in [format]), the activity that
 * started it, and the view model's [callback] (ProfileViewModel.coroutineHelper) the upload reports to.
 * The constructor's two arguments are the first commit's; nothing reads them.
 */
class ImagePicker(@JvmField val flags: Int, @JvmField val retained: Boolean) {
    var source: ImageSource? = null
    var path: String? = null
    var format: ImageFormat? = null
    var applicationContext: Context? = null
    var callback: MultiCallbackAdapter? = null

    companion object {
        @JvmStatic
        var instance: ImagePicker? = null
    }
}
