package com.fenmetix.crypto.util.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import app.delegate.CameraActionProvider
import com.fenmetix.crypto.base.BaseKtActivity

/**
 * The capture screen Camera.takePicture starts: asks the gallery (ImageSource.GALLERY) or the camera
 * app for a picture, hands it to CorrectOrientationAsyncTask (which writes it to the picture path
 * and tells the listener), and closes. A cancelled pick tells the listener onCancel.
 */
class CameraActivity : BaseKtActivity() {

    internal val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            CorrectOrientationAsyncTask(this).execute(uri)
        } else {
            Camera.getInstance().listener.onCancel()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val mode = if (Camera.getInstance().imageSource == Camera.ImageSource.GALLERY) {
            CameraActionProvider.ACTION_OPEN_GALLERY
        } else {
            CameraActionProvider.ACTION_OPEN_CAMERA
        }
        CameraActionProvider(this, mode).invoke()
    }

    /** Asks the camera app for a picture; the answer comes back to [pickLauncher]. */
    fun openCamera() {
        pickLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
    }
}
