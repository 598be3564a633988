/*
 * Holds a cached bitmap with its extras; toString prints both under the label Value.
 */
package image.cache

import android.graphics.Bitmap

internal data class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, Any>
) {
    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
