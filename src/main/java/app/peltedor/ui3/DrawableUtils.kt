package app.peltedor.ui3

/**
 * R8-merged holder; here only the switch of BaseActivity's debug overlay (off: screens show the
 * AI overlay instead).
 */
object DrawableUtils {
    @JvmStatic
    var isOverlayEnabled: Boolean = false
}
