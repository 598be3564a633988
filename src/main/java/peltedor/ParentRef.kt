package peltedor

/**
 * Holds the enclosing layer so callers can reach it through parent.
 */
class ParentRef(val outer: PeltedorLayer) {

    val parent: PeltedorLayer
        get() = outer

    // PeltedorPropertyObserver kind 16 hands the layer's gesture detector's touches to these: a tap, a long
    // press and the finger's lift go to the layer's tap, long-press and release callbacks; the layer holds no
    // double-tap or swipe callback, so those reach nothing.
    fun onClick(point: Pair<Float, Float>) {
        parent.tapCallback?.invoke()
    }

    fun onDoubleClick(point: Pair<Float, Float>) {}

    fun onSwipe(gesture: app.peltedor.ui4.GestureType, from: Pair<Float, Float>, to: Pair<Float, Float>, distance: Float) {}

    fun onLongPress() {
        parent.longPressCallback?.invoke()
    }

    fun onTouchUp() {
        parent.releaseCallback?.invoke()
    }
}
