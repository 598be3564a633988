package common

import android.content.Context
import android.net.Uri
import java.io.File

/** The QR scanner's picked image (TaskDispatcher kind 3). */
object UiEvent {

    /** Copies what [uri] names into the app's cache and returns the copy; null when there is no uri or nothing to read. */
    @JvmStatic
    fun copyUriToFile(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        val file = File(context.cacheDir, "picked_" + (uri.lastPathSegment?.substringAfterLast('/') ?: "image"))
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
        return file
    }
}
