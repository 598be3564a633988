package imagepicker

import android.content.Context
import app.delegate.ImageFormat
import app.delegate.ImageSource
import app.fenmetix.util.MultiCallbackAdapter

/**
 * The shared picker the profile's avatar flow fills before it starts CameraActivity
 * (app.dialog.AvatarActionListener, app.delegate CameraResultHandler, ProcessImageTask, SaveProfilePictureTask):
 * where the picture comes from ([source]), the file it is written to ([path], in [format]), the activity that
 * started it, and the view model's [callback] (ProfileViewModel.coroutineHelper) the upload reports to. Nothing
 * reads the constructor's two arguments.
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
