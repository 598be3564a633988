package app.util

import android.content.Context
import android.content.Intent
import android.provider.OpenableColumns
import java.io.File

// A document the system picker returned (TaskDispatcher kind 17, R8's com.bumptech.glide.c_2.t) is copied into the
// app's cache under its display name, and that file's path is
// what the CSV edit form lists and uploads (the view model deletes the files behind its items when cleared).

/**
 * Copies the document [data] names into the cache directory under its display name (the last path segment
 * when no provider answers) and returns the copy's path; a second pick of a file of the same name gives the
 * same path.
 */
fun copyPickedDocument(context: Context, data: Intent): String {
    val uri = data.data!!
    val resolver = context.contentResolver
    var name: String? = null
    try {
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0)
        }
    } catch (e: Exception) {
        // no provider answers: the last segment names it
    }
    val base = (name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "import.csv").substringAfterLast('/')
    val copy = File(context.cacheDir, if (base.isEmpty() || base == "." || base == "..") "import.csv" else base)
    resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
    return copy.path
}
