/*
 * Base of the player's tap handlers; by default, release does nothing.
 */
package app.peltedor.ui4

internal abstract class TapHandler(val owner: PlayerState) {
  abstract fun onPress(clickCoordinates: Pair<Float, Float>)
  open fun onRelease(clickCoordinates: Pair<Float, Float>) {}
}
