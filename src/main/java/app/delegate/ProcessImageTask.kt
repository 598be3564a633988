package app.delegate

import android.graphics.Bitmap
import android.net.Uri
import imagepicker.ImagePicker
import io.sentry.instrumentation.file.SentryFileOutputStream
import app.media.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import java.io.IOException

/**
 * Coroutine task that writes the picked or captured image to the picker's path,
 * then uploads it on the main thread.
 */
suspend fun Uri?.processImage(delegateWeak: TaggedDelegate) {
    // A null URI skips both the write and the upload.
    if (this == null) return
    val baseActivity = delegateWeak.activityRef.get()
    // After an I/O failure the upload step receives no URI
    var failed = false
    if (baseActivity != null) {
        try {
            // Gallery picks are copied as they are; camera images are decoded and re-encoded into
            // the configured format.
            if (ImagePicker.instance?.source == ImageSource.GALLERY) {
                ImageUtils.copyFromGallery(baseActivity, this)
            } else {
                val bmp = ImageUtils.decodeBitmap(baseActivity, this)
                if (bmp != null) {
                    val outStream = SentryFileOutputStream.Factory.create(
                        FileOutputStream(ImagePicker.instance?.path),
                        ImagePicker.instance?.path
                    )
                    try {
                    // An unknown format writes nothing but still closes the stream.
                    when (ImagePicker.instance?.format) {
                        // A quality of 90 affects JPEG only; PNG is lossless and ignores it.
                        ImageFormat.JPG -> bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
                        ImageFormat.PNG -> bmp.compress(Bitmap.CompressFormat.PNG, 90, outStream)
                        else -> {}
                    }
                    } finally {
                        outStream.close()
                    }
                    bmp.recycle()
                }
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            failed = true
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()
            failed = true
        }
    }
    // An OutOfMemoryError also sets failed, so the upload step receives no URI.
    val contentUri = if (failed) null else ImageUtils.toUri(ImagePicker.instance?.path)
    // The upload step runs on the main thread because it updates view-model state and finishes the
    // activity.
    withContext(Dispatchers.Main) { contentUri.saveProfilePicture(delegateWeak) }
}
