/*
 * Draws subclass content into a region of a drawing scope and applies opacity and a color tint,
 * either through subclass hooks or through a layer paint created when first needed. draw() first
 * compares the requested alpha, filter and layout direction with cached copies and reacts only to
 * changes. It then insets the transform's right and bottom edges by the gap between canvas size
 * and requested size, and calls onDraw, inside a saved layer when useLayer is set. A finally block
 * undoes the inset.
 */
package app.ui.painter

import com.bumptech.glide.d_2
import drawing.DrawingScope
import geometry.SizeMath
import graphics.ColorTint
import graphics.LayerPaint
import graphics.PaintFactory
import layout.Direction
import markdown.MarkdownParserConfig
import units.MathUtils

abstract class BasePainter {
    var paint: LayerPaint? = null
    var useLayer: Boolean = false
    var alpha = 1.0f
    var colorFilter: ColorTint? = null

    var layoutDirection: Direction = Direction.Ltr

    fun draw(canvas: DrawingScope, size: Long, alpha: Float, colorFilter: ColorTint?) {
        // If applyAlpha returns true, the subclass handles alpha itself and paint and useLayer
        // stay as they were; the cached value is recorded either way.
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                if (alpha == 1.0f) {
                    paint?.setAlpha(alpha)
                    useLayer = false
                } else {
                    val p = paint ?: PaintFactory.create().also { paint = it }
                    p.setAlpha(alpha)
                    useLayer = true
                }
            }
            this.alpha = alpha
        }
        if (this.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    paint?.setColorFilter(null)
                    useLayer = false
                } else {
                    val p = paint ?: PaintFactory.create().also { paint = it }
                    p.setColorFilter(colorFilter)
                    useLayer = true
                }
            }
            this.colorFilter = colorFilter
        }
        val layoutDirection = canvas.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }
        // Example: a 200x100 canvas and a 150x80 size give insets of 50 and 20.
        val insetRight = SizeMath.width(canvas.size()) - SizeMath.width(size)
        val insetBottom = SizeMath.height(canvas.size()) - SizeMath.height(size)
        (canvas.drawContext().transform as MarkdownParserConfig).inset(0.0f, 0.0f, insetRight, insetBottom)
        try {
            // Zero alpha or a zero width or height skips drawing, but the outer finally block
            // still reverses the inset.
            if (alpha > 0.0f) {
                if (SizeMath.width(size) > 0.0f && SizeMath.height(size) > 0.0f) {
                    if (useLayer) {
                        val c = d_2.c(
                            0L,
                            MathUtils.packSize(SizeMath.width(size), SizeMath.height(size))
                        )
                        val t = canvas.drawContext().surface()
                        val p = paint ?: PaintFactory.create().also { paint = it }
                        // restore in the inner finally balances saveLayer even if onDraw throws.
                        try {
                            t.saveLayer(c, p)
                            onDraw(canvas)
                        } finally {
                            t.restore()
                        }
                    } else {
                        onDraw(canvas)
                    }
                }
            }
        } finally {
            (canvas.drawContext().transform as MarkdownParserConfig).inset(
                -0.0f,
                -0.0f,
                -insetRight,
                -insetBottom
            )
        }
    }

    abstract fun onDraw(canvas: DrawingScope)

    abstract fun getIntrinsicSize(): Long

    /**
     * Called only when the scope's direction differs from the cached one, before the cache is
     * updated.
     */
    open fun onLayoutDirectionChanged(layoutDirection: Direction) {

    }

    open fun applyAlpha(alpha: Float): Boolean {
        return false
    }

    open fun applyColorFilter(colorFilter: ColorTint?): Boolean {
        return false
    }
}
