/*
 * A callable that starts getting an image for a CameraActivity, choosing the source from mode each
 * time it is invoked.
 */
package app.delegate

import android.content.Intent
import android.provider.MediaStore
import com.fenmetix.crypto.util.camera.CameraActivity

/**
 * Routes camera-open actions for [CameraActivity]: pick from gallery or open the camera.
 */
class CameraActionProvider(
    val activity: CameraActivity,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        // Mode 0 opens the gallery picker through pickLauncher, mode 1 calls openCamera, and any
        // other value falls back to the gallery picker.
        when (mode) {
            ACTION_OPEN_GALLERY -> {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                activity.pickLauncher.launch(intent)
            }
            ACTION_OPEN_CAMERA -> activity.openCamera()
            else -> {
                val fallbackIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                activity.pickLauncher.launch(fallbackIntent)
            }
        }
    }

    /**
     * These are the values accepted as mode in the constructor.
     */
    companion object {
        const val ACTION_OPEN_GALLERY = 0
        const val ACTION_OPEN_CAMERA = 1
    }
}
