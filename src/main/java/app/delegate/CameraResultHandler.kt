/*
 * Handles the result CameraActivity gets back from the gallery or the camera. When uriOrPath is 0,
 * the image URI comes from the result intent; otherwise the image is read from
 * ImagePicker.instance.path. On success, processImage runs on an IO coroutine, writes the file and
 * then uploads it. On a cancel or missing data, the ProfileViewModel loading flag is cleared and
 * the activity finishes.
 */
package app.delegate

import android.app.Activity
import androidx.activity.result.ActivityResult
import imagepicker.ImagePicker
import app.dialog.ProfileViewModel
import app.media.ImageUtils
import activityresult.ResultListener
import app.util.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.camera.CameraActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Handles activity results received by [CameraActivity] after an image is picked or captured.
 */
class CameraResultHandler(
    val activity: CameraActivity,
    val uriOrPath: Int
) : ResultListener {

    override fun onActivityResult(result: Any) {
        // The cast is needed because the listener receives Any; a value that is not an
        // ActivityResult throws ClassCastException.
        result as ActivityResult
        if (uriOrPath == 0) {
            // Result carrying the image URI in its intent data
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val uri = result.data?.data
                // The picked image is written to the picker's path later, so without a path the
                // flow stops with a toast.
                if (ImagePicker.instance?.path != null) {
                    // Only a weak reference to the activity goes into the coroutine, so the
                    // coroutine does not keep a finished activity alive.
                    val weakActivity = TaggedDelegate(WeakReference(activity), 0)
                    CoroutineScope(Dispatchers.IO).launch {
                        uri.processImage(weakActivity)
                    }
                } else {
                    ImagePicker.instance?.callback?.let { delegate ->
                        (delegate.delegate as ProfileViewModel).loading.value = false
                    }
                    ToastUtils.showToast(activity, R.string.image_picker_no_path)
                    activity.finish()
                }
            } else {
                // For a cancelled or empty result, loading is reset before finishing, so the
                // profile screen does not stay in its loading state.
                ImagePicker.instance?.callback?.let { delegate ->
                    (delegate.delegate as ProfileViewModel).loading.value = false
                }
                activity.finish()
            }
        } else {
            // Result written to the picker's file path
            if (result.resultCode == Activity.RESULT_OK) {
                val weakActivityCamera = TaggedDelegate(WeakReference(activity), 0)
                val uri = ImageUtils.toUri(ImagePicker.instance?.path)
                CoroutineScope(Dispatchers.IO).launch {
                    uri.processImage(weakActivityCamera)
                }
            } else {
                ImagePicker.instance?.callback?.let { delegate ->
                    (delegate.delegate as ProfileViewModel).loading.value = false
                }
                activity.finish()
            }
        }
    }
}
