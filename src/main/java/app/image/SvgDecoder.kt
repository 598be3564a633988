/*
 * Parses an input stream into an SVG for Glide, setting the document size from the requested
 * target size and letterboxing the content to keep its aspect ratio. A parse error is printed and
 * null is returned, which fails the decode.
 */
package app.image

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.PreserveAspectRatio
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<SVG>? {
        try {
            val svg = SVG.getFromInputStream(source)
            // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL; in that case the file's own width is
            // kept.
            if (width != Int.MIN_VALUE) {
                svg.setDocumentWidth(width.toFloat())
            }
            if (height != Int.MIN_VALUE) {
                svg.setDocumentHeight(height.toFloat())
            }
            svg.documentPreserveAspectRatio = PreserveAspectRatio.LETTERBOX
            return SimpleResource(svg)

        } catch (e: SVGParseException) {
            e.printStackTrace()
        }
        return null
    }

    override fun handles(source: InputStream, options: Options): Boolean {
        // Accepts every stream, so a stream that is not SVG is rejected only when parsing throws.
        return true
    }
}
