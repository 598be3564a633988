package com.fenmetix.crypto.util.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import com.fenmetix.crypto.base.BaseKtActivity

/**
 * The capture screen Camera.takePicture starts: asks the gallery (ImageSource.GALLERY) or the camera
 * app for a picture, hands it to CorrectOrientationAsyncTask (which writes it to the picture path
 * and tells the listener), and closes. A cancelled pick tells the listener onCancel.
 */
class CameraActivity : BaseKtActivity() {

    private val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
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
        val intent = if (Camera.getInstance().imageSource == Camera.ImageSource.GALLERY) {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        } else {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        }
        pickLauncher.launch(intent)
    }
}
