/*
 * Builds a cache key for a Uri: android resource URIs get the night-mode bits appended, so light
 * and dark variants key separately, while any other Uri keys as its string.
 */
package media.keys

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import request.Options

internal class UriCacheKeyer : Keyer<Uri> {

    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val nightModeFlags =
                options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            "$data-$nightModeFlags"
        } else {
            data.toString()
        }
    }
}
