package app.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.fenmetix.crypto.util.camera.CameraUtils
import imagepicker.ImagePicker
import java.io.FileOutputStream

/**
 * The picture file's uri (app.delegate CameraResultHandler and ProcessImageTask), a
 * gallery pick copied as it is to the picker's path, and a camera picture decoded upright (util.camera.CameraUtils).
 */
object ImageUtils {
    /** A file:// uri of [path]; null without a path. */
    @JvmStatic
    fun toUri(path: String?): Uri? = path?.let { CameraUtils.getPictureUri(it) }

    /** Copies the picked picture's bytes to the picker's path. */
    @JvmStatic
    fun copyFromGallery(context: Context, uri: Uri) {
        val input = context.contentResolver.openInputStream(uri) ?: throw java.io.IOException("Cannot read $uri")
        input.use { source -> FileOutputStream(ImagePicker.instance?.path).use { source.copyTo(it) } }
    }

    /** The picture at [uri], scaled down and turned upright by its EXIF orientation. */
    @JvmStatic
    fun decodeBitmap(context: Context, uri: Uri): Bitmap? = CameraUtils.getCorrectlyOrientedImage(context, uri)
}
