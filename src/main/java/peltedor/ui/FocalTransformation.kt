/*
 * Crops and scales a bitmap for Glide so a chosen focal point sits as close to the output's centre
 * as the image edges allow. transform picks a cover-style scale, multiplies it by the focus zoom,
 * then shifts the image toward the focal point, clamped so no empty border shows.
 * updateDiskCacheKey and equals both depend on the focus values, so different focal points produce
 * separate cache entries. Drawing is wrapped in a lock that is real only on listed device models.
 */
package peltedor.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import com.fentavio.peltedor.data.FocalData
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

internal class FocalTransformation(private val focus: FocalData?) : BitmapTransformation()  {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val lock: Lock = if (MODELS_REQUIRING_BITMAP_LOCK.contains(Build.MODEL)) {
        // Drawing onto the bitmap is synchronized only on these device models.
        ReentrantLock()
    } else {
        // Other models draw without locking.
        NoOpLock()
    }

    /**
     * The key is the ID bytes plus "x,y,z" of the focus; a null focus writes the ID alone.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID)
        focus?.let {
            messageDigest.update("${it.x},${it.y},${it.z}".toByteArray(Key.CHARSET))
        }
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val scale: Float
        val dx: Float
        val dy: Float

        var pickScale = if (toTransform.height == 0 && toTransform.width == 0) {
            // When both source dimensions are zero, the scale defaults to 1.
            1F
        } else {
            // Choosing the larger ratio makes the scaled image cover both output dimensions; e.g.
            // output 100x100 from 200x100 gives ratios 0.5 and 1, so 1 is used and the width is
            // cropped.
            val fitXY = outWidth / toTransform.width.toFloat() > outHeight / toTransform.height.toFloat()

            if (fitXY) {
                outWidth / toTransform.width.toFloat()
            } else {
                outHeight / toTransform.height.toFloat()
            }
        }

        // The focus z acts as an extra zoom on top of the cover scale.
        pickScale *= focus?.z ?: 1f

        // Focus x and y are percentages of the source size, defaulting to 50, the centre.
        val focusX = toTransform.width * (focus?.x ?: 50f) / 100 * pickScale
        val focusY = toTransform.height * (focus?.y ?: 50f) / 100 * pickScale

        scale = pickScale
        // Clamped between 0 and the overflow; e.g. outWidth 100, width 200, scale 1, x 90: focusX
        // 180, 50-180 = -130, raised to -100 so the right edge meets the output edge.
        dx = max(min(outWidth / 2f - focusX, 0f), outWidth - toTransform.width * pickScale)
        dy = max(min(outHeight / 2f - focusY, 0f), outHeight - toTransform.height * pickScale)

        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)

        // The target comes from the pool at output size, using ARGB_8888 when the source config is
        // null.
        val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        result.setHasAlpha(toTransform.hasAlpha())

        lock.withLock {
            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, matrix, paint)
            // Detaches the canvas from the result before the lock is released.
            canvas.setBitmap(null)
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is FocalTransformation && other.focus == focus
    }

    /**
     * Every instance returns the same hash, so equality is decided by equals on the focus.
     */
    override fun hashCode(): Int = -1510458026

    companion object {
        private val ID = "com.fentavio.peltedor.util.ui.FocalTransformation".toByteArray(Key.CHARSET)

        private val MODELS_REQUIRING_BITMAP_LOCK = hashSetOf(
            "XT1085", "XT1092", "XT1093", "XT1094", "XT1095", "XT1096", "XT1097",
            "XT1098", "XT1031", "XT1028", "XT937C", "XT1032", "XT1008", "XT1033", "XT1035", "XT1034", "XT939G",
            "XT1039", "XT1040", "XT1042", "XT1045", "XT1063", "XT1064", "XT1068", "XT1069", "XT1072", "XT1077",
            "XT1078", "XT1079"
        )
    }
}
