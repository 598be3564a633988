/*
 * Crops a bitmap into a rounded rectangle. It first works out the output size. It then scales and
 * centres the input to fill that size through a BitmapShader, and draws it inside a path with a
 * separate radius per corner. The four radii also drive cacheKey, equals and hashCode, so two
 * instances with equal radii match for caching.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import kotlin.math.roundToInt
import scaling.ScaleCalculator
import size.PixelSize
import size.ScaleMode
import size.Size2

/**
 * A [ImageTransformation] that rounds the corners of an image.
 *
 * @param topLeft The size of the top left corner in pixels. Must be >= 0.
 * @param topRight The size of the top right corner in pixels. Must be >= 0.
 * @param bottomLeft The size of the bottom left corner in pixels. Must be >= 0.
 * @param bottomRight The size of the bottom right corner in pixels. Must be >= 0.
 */
class RoundedCornersTransformation(
    private val topLeft: Float,
    private val topRight: Float,
    private val bottomLeft: Float,
    private val bottomRight: Float,
) : ImageTransformation {

    /**
     * Each radius appears in Float form, so radii of 8, 8, 0 and 0 end the key with
     * "8.0,8.0,0.0,0.0".
     */
    override val cacheKey = "${RoundedCornersTransformation::class.java.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"

    init {
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    override suspend fun transform(input: Bitmap, size: Size2): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // ORIGINAL keeps the input size. Two pixel dimensions are used as given. With only one
        // pixel dimension, the other is passed as Int.MIN_VALUE, and both output sides become the
        // input sides times the computed scale, rounded.
        val (outWidth, outHeight) = if (size == Size2.ORIGINAL) {
            input.width to input.height
        } else {
            val scaleMode = ScaleMode.FILL
            val width = size.width
            val height = size.height
            if (width is PixelSize && height is PixelSize) {
                width.px to height.px
            } else {
                val scale = ScaleCalculator.computeScale(
                    input.width,
                    input.height,
                    if (width is PixelSize) width.px else Int.MIN_VALUE,
                    if (height is PixelSize) height.px else Int.MIN_VALUE,
                    scaleMode
                )
                (input.width * scale).roundToInt() to (input.height * scale).roundToInt()
            }
        }
        // Falls back to ARGB_8888 when the input bitmap reports no config.
        val output = Bitmap.createBitmap(outWidth, outHeight, input.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // The matrix scales first and then translates, which centres the scaled input. For
        // example, with scale 1.0, a 200x100 input drawn into 100x100 gives dx = -50 and dy = 0,
        // cropping 50 pixels from each side.
        val matrix = Matrix()
        val scale = ScaleCalculator.computeScale(
            input.width,
            input.height,
            outWidth,
            outHeight,
            ScaleMode.FILL
        ).toFloat()
        val dx = (outWidth - input.width * scale) / 2.0f
        val dy = (outHeight - input.height * scale) / 2.0f
        matrix.setTranslate(dx, dy)
        matrix.preScale(scale, scale)

        // CLAMP repeats the edge pixels wherever the scaled image does not cover the output.
        val shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.setShader(shader)

        // addRoundRect takes x,y radius pairs in clockwise order starting at top-left, so
        // bottom-right comes before bottom-left here.
        val corners = floatArrayOf(
            topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
        )

        val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path()
        path.addRoundRect(rectF, corners, Path.Direction.CW)
        canvas.drawPath(path, paint)
        return output
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
            topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomLeft == other.bottomLeft &&
            bottomRight == other.bottomRight
    }

    /**
     * Combines the four radii with a multiplier of 31, in the same order equals compares them, so
     * equal instances hash alike.
     */
    override fun hashCode(): Int {
        return ((topLeft.hashCode() * 31 +
            topRight.hashCode()) * 31 +
            bottomLeft.hashCode()) * 31 +
            bottomRight.hashCode()
    }
}
