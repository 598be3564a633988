/*
 * Reruns a camera or storage permission check when a Boolean activity result arrives, then calls
 * the granted callback.
 */
package app.analytics

import androidx.appcompat.app.AppCompatActivity
import permissions.checkCameraPermission
import permissions.checkStoragePermission
import result.ResultListener

class PermissionResultCallback : ResultListener<Boolean> {

    // 0 handles the camera permission, any other value the storage permission
    private var clickType: Int = 0
    private lateinit var activity: AppCompatActivity
    private lateinit var onPermissionGranted: (() -> Unit)

    constructor(activity: AppCompatActivity, onPermissionGranted: () -> Unit, type: Int) {
        this.clickType = type
        this.activity = activity
        this.onPermissionGranted = onPermissionGranted
    }

    /**
     * The Boolean result is not read. Any result hands the stored activity and callback to the
     * check chosen by clickType.
     */
    override fun onActivityResult(result: Boolean) {
        when (clickType) {
            0 -> checkCameraPermission(activity, onPermissionGranted)
            else -> checkStoragePermission(activity, onPermissionGranted)
        }
    }

}
