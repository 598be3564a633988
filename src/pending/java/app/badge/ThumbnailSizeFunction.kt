package app.badge

import app.util.Dimensions
import com.fentavio.peltedor.data.b1_2

class ThumbnailSizeFunction(
  private val params: ViewParams?,
  private val data: b1_2?,
  private val kind: Int
) : Function0<Int> {

  // Kind 0 yields the thumbnail height, any other kind the width, in pixels.
  override fun invoke(): Int {
    return when(kind) {
      // Without params this is 150dp converted to pixels. With params, the data height (or 150) is
      // multiplied by ratio: 150 × 1.5 = 225.
      0 -> Dimensions.dpToPxInt(150f).let { h ->
        params?.let {
          val backup = data?.n?.b ?: 150f
          (backup * it.ratio).toInt()
        } ?: h
      }
      else -> Dimensions.dpToPxInt(84f).let { w ->
        params?.let {
          val backup = data?.n?.a ?: 84f
          (backup * it.ratio).toInt()
        } ?: w
      }
    }
  }
}
