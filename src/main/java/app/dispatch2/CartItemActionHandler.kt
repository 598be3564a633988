/*
 * Four-argument callback that does nothing in either mode; the companion's two shared instances
 * give cart and product item actions a handler that ignores every argument.
 */
package app.dispatch2

class CartItemActionHandler(
    private val mode: Int
) : (Any?, Any?, Any?, Any?) -> Unit {
    companion object {
        val cartItemAction = CartItemActionHandler(0)
        val productItemAction = CartItemActionHandler(1)
    }

    // Both modes ignore their arguments.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit = when (mode) {
        0 -> Unit
        else -> Unit
    }
}
