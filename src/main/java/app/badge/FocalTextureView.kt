/*
 * Sizes a texture so the video covers its container like a center crop, zoomed by a focal factor
 * and panned toward a focal point. It reads the owning PlaceholderView's video size and focal data
 * while measuring, and measures by default when there is no video size or anything throws.
 */
package app.badge

import android.content.Context
import android.view.TextureView
import android.view.View

internal class FocalTextureView(private val container: PlaceholderView, context: Context) :
  TextureView(context) {

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Reset first so a default-measured pass never keeps a shift from an earlier focal layout.
    this.translationX = 0f
    this.translationY = 0f

    try {
      val contentDimen = container.videoSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      val contentHeight = contentDimen.height
      val contentWidth = contentDimen.width

      val containerWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        .let { if (this.measuredWidth > 0) it.coerceAtMost(this.measuredWidth) else it }
      val containerHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        .let { if (this.measuredHeight > 0) it.coerceAtMost(this.measuredHeight) else it }

      val widthRatio = containerWidth / contentWidth.toFloat()
      val heightRatio = containerHeight / contentHeight.toFloat()
      // The larger ratio makes the content cover both sides; e.g. a 1920x1080 video in a 1080x1920
      // container gives ratios 0.5625 and 1.78, so it scales to about 3413x1920.
      val scaleFactor = (container.focalData?.z ?: 1.0f) * if (widthRatio > heightRatio) widthRatio else heightRatio

      val resizedContentWidth = contentWidth * scaleFactor
      val resizedContentHeight = contentHeight * scaleFactor

      val translateX = containerWidth / 2f - resizedContentWidth * (container.focalData?.x ?: 50f) / 100f
      val translateY = containerHeight / 2f - resizedContentHeight * (container.focalData?.y ?: 50f) / 100f

      // Clamping to the range from container minus content up to 0 keeps edges from showing; with
      // x at 50 above, 540 - 1707 = -1167 stays inside [-2333, 0], while x at 0 gives 540 and is
      // clamped to 0.
      this.translationX = translateX.coerceAtMost(0f).coerceAtLeast(containerWidth - resizedContentWidth)
      this.translationY = translateY.coerceAtMost(0f).coerceAtLeast(containerHeight - resizedContentHeight)

      this.setMeasuredDimension(resizedContentWidth.toInt(), resizedContentHeight.toInt())
    } catch (exc: Exception) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
  }
}
