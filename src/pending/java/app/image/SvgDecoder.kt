package app.image

import J8.I0_2
import J8.K_2
import J8.T0_2
import J8.v_2
import l8.k_2
import l8.m_2
import n8.C_2
import java.io.InputStream

class SvgDecoder : m_2<InputStream, I0_2> {
    override fun a(
        source: InputStream,
        width: Int,
        height: Int,
        options: k_2
    ): C_2<I0_2>? {
        try {
            val svg = I0_2.c(source)
            // Int.MIN_VALUE means no target size, so the document keeps its own width. Any other
            // value overwrites it.
            if (width != Int.MIN_VALUE) {
                val widthRoot = svg.a ?: throw IllegalArgumentException("SVG document is empty")
                widthRoot.r = K_2(width.toFloat())
            }
            if (height != Int.MIN_VALUE) {
                val heightRoot = svg.a ?: throw IllegalArgumentException("SVG document is empty")
                heightRoot.s = K_2(height.toFloat())
            }
            // The document's own aspect-ratio setting is always replaced by this fixed value.
            val aspectRatio = v_2.e
            val root = svg.a ?: throw IllegalArgumentException("SVG document is empty")
            root.n = aspectRatio
            return t8.c_2(svg)

        } catch (e: T0_2) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Every stream is accepted, with no check of its content first.
     */
    override fun b(source: InputStream, options: k_2): Boolean {
        return true
    }
}
