/*
 * A Picasso transformation that copies the image into a new bitmap of the same size, keeping only
 * a rounded rectangle inset by margin on each side.
 */
package com.fenmetix.crypto.util.picasso

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Rounds the image's corners by [radius] px, drawn [margin] px inside its edges (news thumbnails). */
class RoundedCornersTransformation(private val radius: Int, private val margin: Int) : Transformation {

    /**
     * Picasso caches results by this key, so putting radius and margin in it keeps differently
     * rounded copies apart.
     */
    override fun key(): String = "rounded_corners_transformation$radius,$margin"

    override fun transform(source: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val rect = RectF(margin.toFloat(), margin.toFloat(), (source.width - margin).toFloat(), (source.height - margin).toFloat())
        Canvas(bitmap).drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        // Picasso expects the source to be recycled whenever a new bitmap is returned.
        if (bitmap != source) source.recycle()
        return bitmap
    }
}
