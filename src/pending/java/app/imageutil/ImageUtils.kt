/*
 * Stateless helpers used around image loading: a shared empty header set, bitmap configs that
 * depend on API 26, closing without checked failures, MIME lookup from a URL, a per-view manager
 * kept in a view tag, the cache directory, an asset-URI test and dimension resolution. The helpers
 * do not call one another; the only state they touch is the view tag.
 */
package app.imageutil

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import okhttp3.Headers
import p5.x_2
import java.io.Closeable
import java.io.File

object ImageUtils {
    @JvmField
    val emptyHeaders: Headers = Headers.Builder().build()

    /**
     * RGBA_F16 is offered only from API 26.
     */
    @JvmField
    val supportedConfigs: Array<Bitmap.Config> = if (Build.VERSION.SDK_INT >= 26) {
        arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    } else {
        arrayOf(Bitmap.Config.ARGB_8888)
    }

    /**
     * HARDWARE from API 26, ARGB_8888 below it.
     */
    @JvmField
    val defaultConfig: Bitmap.Config = if (Build.VERSION.SDK_INT >= 26) {
        Bitmap.Config.HARDWARE
    } else {
        Bitmap.Config.ARGB_8888
    }

    /**
     * RuntimeExceptions are rethrown; other exceptions from close are dropped.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            // Checked close failures are ignored.
        }
    }

    @JvmStatic
    fun getMimeType(request: MimeTypeMap, uri: String?): String? {
        // A null uri, or one for which to.l.G0 is true, yields null without consulting the map.
        if (uri != null && !to.l.G0(uri)) {
            // Strip the fragment and the query before taking the extension.
            val path = to.l.c1(to.l.c1(uri, '#'), '?')
            return request.getMimeTypeFromExtension(to.l.Y0('.', to.l.Y0('/', path, path), ""))
        }
        return null
    }

    @JvmStatic
    fun getRequestManager(view: View): x_2 {
        // The manager is cached in a view tag so it is shared by every request on the view.
        val existing = view.getTag(2131362383) as? x_2
        // The first read is unlocked; the second runs under the view's lock, so two threads cannot
        // both create and store a manager. The new manager is registered for attach-state changes
        // before it is stored.
        return existing ?: synchronized(view) {
            val current = view.getTag(2131362383) as? x_2
            if (current != null) {
                current
            } else {
                val created = x_2()
                view.addOnAttachStateChangeListener(created)
                view.setTag(2131362383, created)
                created
            }
        }
    }

    @JvmStatic
    fun getSafeCacheDir(context: Context): File {
        // A null cacheDir throws. mkdirs runs on every call and its result is ignored.
        val cacheDir = context.cacheDir ?: throw IllegalStateException("cacheDir == null")
        cacheDir.mkdirs()
        return cacheDir
    }

    @JvmStatic
    fun isAssetUri(uri: Uri): Boolean =
        uri.scheme == "file" && Nm.q_2.D0(uri.pathSegments) == "android_asset"

    @JvmStatic
    fun resolveDimension(dimensionResolver: q5.c_2, cropType: q5.h_2): Int {
        // An a_2 resolver returns its own a. Otherwise ordinal 0 gives Int.MIN_VALUE, 1 gives
        // Int.MAX_VALUE, and any other ordinal throws.
        if (dimensionResolver is q5.a_2) return dimensionResolver.a
        return when (cropType.ordinal) {
            0 -> Int.MIN_VALUE
            1 -> Int.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }
    }

}
