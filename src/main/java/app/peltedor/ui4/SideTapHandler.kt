/*
 * Turns a tap's horizontal position into previous or next, mirrored for right-to-left layouts.
 */
package app.peltedor.ui4

internal class SideTapHandler(private val parent: PlayerState) : TapHandler(parent) {
  override fun onPress(clickCoordinates: Pair<Float, Float>) {
    if (parent.isLayoutDirectionLtr()) {
      // In LTR, only the left quarter goes back, for example x ≤ 270 of 1080.
      if (clickCoordinates.first <= parent.touchPosition.first * 0.25f) parent.onPreviousClick()
      else parent.onNextClick.invoke(true)
    } else {
      if (clickCoordinates.first < parent.touchPosition.first * 0.75f) parent.onNextClick.invoke(true)
      else parent.onPreviousClick()
    }
  }
}
