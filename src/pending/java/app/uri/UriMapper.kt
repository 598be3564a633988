/*
 * Converts an input into another form chosen by the constructor's type. A byte array becomes a
 * ByteBuffer, and a file Uri becomes a File. An HttpUrl is turned into one of its values, and a
 * resource id becomes an android.resource Uri. A named resource Uri becomes its numeric form, and
 * any other type parses a String. Each branch casts o, so a mismatched input throws
 * ClassCastException, and null means the branch cannot map it.
 */
package app.uri

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import imaging.UriUtils
import okhttp3.HttpUrl
import request.Options
import java.io.File
import java.nio.ByteBuffer

class UriMapper(val type: Int) {

    fun map(o: Any, options: Options): Any? = when (type) {
        0 -> ByteBuffer.wrap(o as ByteArray)
        1 -> (o as Uri).run {
            if (UriUtils.isExcludedUri(this)) null else {
                when (scheme) {
                    null,
                    ContentResolver.SCHEME_FILE -> {
                        if (
                            (path ?: "").startsWith('/') &&
                            pathSegments.firstOrNull() != null
                        ) {
                            when (scheme) {
                                ContentResolver.SCHEME_FILE -> path?.let { File(it) }
                                else -> File(this.toString())
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            }
        }
        2 -> (o as HttpUrl).i
        3 -> {
            val context = options.context
            val drawableId = (o as Number).toInt()
            // An unknown id throws NotFoundException, which is turned into null rather than
            // thrown.
            val isValidResourceId = try {
                context.resources.getResourceEntryName(drawableId) != null
            } catch (e: Resources.NotFoundException) {
                false
            }
            if (isValidResourceId) {
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$drawableId")
            } else {
                null
            }
        }
        4 -> (o as Uri).run {
            // Only the form package/type/name is accepted. For example, .../drawable/icon looks up
            // "icon" of type "drawable", while a Uri that is already numeric has one segment and
            // yields null.
            if (scheme != ContentResolver.SCHEME_ANDROID_RESOURCE || authority.isNullOrBlank() || pathSegments.size != 2) return@run null
            val packageName = authority ?: ""
            val packageManager = options.context.packageManager
            val resources = packageManager.getResourcesForApplication(packageName)
            val type = pathSegments[0]
            val name = pathSegments[1]
            val id = resources.getIdentifier(name, type, packageName)
            // A name missing from the package throws IllegalStateException instead of producing id
            // 0.
            check(id != 0) { "Invalid android.resource URI: $this" }
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id")
        }
        else -> Uri.parse(o as String)
    }
}
