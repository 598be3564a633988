/*
 * Draws one edge line in the captured color, with the offset converted from density units to
 * pixels. Variant 0 runs horizontally across the full width, and any other variant runs vertically
 * down the full height.
 */
package app.dispatch3

import com.bumptech.glide.PackedOffset
import drawing.DrawLines
import drawing.DrawingScope
import geometry.SizeUtils

class DrawLineLambda(@JvmField val offset: Float, @JvmField val variant: Int, @JvmField val color: Long) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val scope = p1 as DrawingScope
                val lgStart = scope.toPx(offset)
                val lgEnd = scope.toPx(offset)
                // Both ends sit half the pixel offset below the top edge; e.g. an offset of 4px
                // gives a line at y = 2 from x = 0 to the width.
                val strokeWidth = PackedOffset.pack(0f, lgEnd / 2)
                val drawLine = PackedOffset.pack(SizeUtils.width(scope.size), scope.toPx(offset) / 2)
                DrawLines.drawLine(scope, color, strokeWidth, drawLine, lgStart, 0, 496)
            }
            else -> {
                val scope = p1 as DrawingScope
                val lgStart = scope.toPx(offset)
                val lgEnd = scope.toPx(offset)
                val strokeWidth = PackedOffset.pack(lgEnd / 2, 0f)
                val drawLine = PackedOffset.pack(scope.toPx(offset) / 2, SizeUtils.height(scope.size))
                DrawLines.drawLine(scope, color, strokeWidth, drawLine, lgStart, 0, 496)
            }
        }
    }
}
