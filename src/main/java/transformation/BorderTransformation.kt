/*
 * Circle-crops an image through Glide, then strokes a ring just inside its edge on the cropped
 * bitmap itself. The disk cache key, equals and hashCode all depend on width and color, so each
 * pair is cached and compared as its own transformation.
 */
package transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops an image to a circle and rings it with a [width] px border of [color]. */
class BorderTransformation(private val width: Int, private val color: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = width.toFloat()
            this.color = this@BorderTransformation.color
        }
        // A stroke is centred on its path, so the radius is pulled in by half the width: 100 px
        // with width 10 gives radius 45, and the ring spans 40 to 50.
        val radius = (minOf(circle.width, circle.height) - width) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key carries both values, so two borders never share a cached image.
        messageDigest.update("transformation.BorderTransformation($width,$color)".toByteArray())
    }

    override fun equals(other: Any?) = other is BorderTransformation && other.width == width && other.color == color

    override fun hashCode() = 31 * width + color
}
