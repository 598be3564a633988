/*
 * Returns an energized thumbnail size in pixels: kind 0 gives the height and any other kind the
 * width.
 */
package app.badge

import app.peltedor.ui3.DimenConverter
import com.fentavio.peltedor.data.PeltedorStyle

internal class ThumbnailSizeFunction(
  private val params: ViewParams?,
  private val data: PeltedorStyle?,
  private val kind: Int
) : Function0<Int> {

  // Kind 0 yields the thumbnail height, any other kind the width, in pixels.
  override fun invoke(): Int {
    return when(kind) {
      // With params, the style's height (150 when absent) is multiplied by ratio and truncated, so
      // a null style with ratio 1.5 gives 225. Without params, 150 dp is converted instead.
      0 -> DimenConverter.dpToPxInt(150f).let { h ->
        params?.let {
          val backup = data?.energized?.thumbnailHeight ?: 150f
          (backup * it.ratio).toInt()
        } ?: h
      }
      else -> DimenConverter.dpToPxInt(84f).let { w ->
        params?.let {
          val backup = data?.energized?.thumbnailWidth ?: 84f
          (backup * it.ratio).toInt()
        } ?: w
      }
    }
  }
}
