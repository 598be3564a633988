package app.scroll

/**
 * A list's kept scroll place (ScrollRunnable's last kind), the first row shown and its offset in pixels;
 * [notifyScrollChanged] tells the listeners once both are set.
 */
class ScrollState(var position: Int = 0, var offset: Int = 0) {

    private val listeners = ArrayList<(ScrollState) -> Unit>()

    fun addListener(listener: (ScrollState) -> Unit) {
        listeners += listener
    }

    fun notifyScrollChanged() {
        listeners.toList().forEach { it(this) }
    }
}
