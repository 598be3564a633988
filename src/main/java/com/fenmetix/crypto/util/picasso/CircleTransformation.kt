/*
 * Picasso transformation that crops a bitmap to its centred square and paints it as an
 * anti-aliased circle. When borderWidth is positive, it first draws a full disc in borderColor,
 * and the smaller image circle leaves a ring of that colour showing.
 */
package com.fenmetix.crypto.util.picasso

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CircleTransformation(
    val borderWidth: Float = 0f,
    val borderColor: Int = 0
) : Transformation {
    /**
     * Picasso caches transformed results under this key, so both border settings are part of it.
     * For example, width 2.0 and colour -1 give "circle_transformation2.0-1".
     */
    override fun key(): String {
        return "circle_transformation" + borderWidth + borderColor
    }

    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height).toFloat()

        // Example: a 300x200 source gives size 200, an x offset of (300-200)/2 = 50 and a y offset
        // of 0.
        val squaredBitmap =
            Bitmap.createBitmap(source, ((source.width - size) / 2).toInt(), ((source.height - size) / 2).toInt(), size.toInt(), size.toInt())
        // source.config can be null, so ARGB_8888 is the default.
        val config = source.config ?: Bitmap.Config.ARGB_8888
        // createBitmap may hand back the source itself when the crop covers the whole image.
        // Recycling it in that case would destroy the pixels that the shader draws from below.
        if (squaredBitmap != source) {
            source.recycle()
        }

        val bitmap = Bitmap.createBitmap(size.toInt(), size.toInt(), config)
        val canvas = Canvas(bitmap)


        val radius = size / 2f
        if (borderWidth > 0f) {
            val bgPaint = Paint()
            bgPaint.color = borderColor
            canvas.drawCircle(radius, radius, radius, bgPaint)
        }

        val paint = Paint()
        val shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isAntiAlias = true

        // The radius is reduced by borderWidth so that the outer band of the background disc stays
        // visible.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint)
        squaredBitmap.recycle()
        return bitmap
    }
}
