package com.fenmetix.crypto.util.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.delegate.CameraActionProvider
import app.delegate.CameraResultHandler
import app.delegate.ImageSource
import com.fenmetix.crypto.base.BaseKtActivity
import imagepicker.ImagePicker
import java.io.File

/**
 * The capture screen the profile's avatar flow starts (AvatarActionListener, after it filled imagepicker.ImagePicker):
 * asks the gallery (ImageSource.GALLERY) or the camera app for a picture; CameraResultHandler takes the answer (kind 0
 * the gallery's, 1 the camera's), writes the picture to the picker's path and uploads it. The older profile editor
 * (EditProfileFragment) starts it through util.camera.Camera instead (no picker then): CorrectOrientationAsyncTask
 * writes the picture and tells that camera's listener; a cancelled pick tells onCancel.
 */
class CameraActivity : BaseKtActivity() {

    internal val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (ImagePicker.instance != null) return@registerForActivityResult CameraResultHandler(this, 0).onActivityResult(result)
        // the camera app answers without a link: its picture is in the file the capture was given
        val uri = result.data?.data ?: Camera.getInstance().picturePath?.takeIf { Camera.getInstance().imageSource != Camera.ImageSource.GALLERY }
            ?.let { CameraUtils.getPictureUri(it) }
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            CorrectOrientationAsyncTask(this).execute(uri)
        } else {
            Camera.getInstance().listener.onCancel()
            finish()
        }
    }

    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        CameraResultHandler(this, 1).onActivityResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val picker = ImagePicker.instance
        val gallery = if (picker != null) picker.source == ImageSource.GALLERY else Camera.getInstance().imageSource == Camera.ImageSource.GALLERY
        val mode = if (gallery) {
            CameraActionProvider.ACTION_OPEN_GALLERY
        } else {
            CameraActionProvider.ACTION_OPEN_CAMERA
        }
        CameraActionProvider(this, mode).invoke()
    }

    /**
     * Asks the camera app for a picture, written to the picker's path (or the older editor's picture path); the answer
     * comes back to [cameraLauncher] (the picker's) or [pickLauncher].
     */
    fun openCamera() {
        val output = FileProvider.getUriForFile(this, packageName, File(ImagePicker.instance?.path ?: Camera.getInstance().picturePath))
        (if (ImagePicker.instance != null) cameraLauncher else pickLauncher).launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, output).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
    }
}
