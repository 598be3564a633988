package actions

/**
 * Missing from the first commit; written from its implementer chart.ui.CallbackAdapter (onAction: the exchanges
 * list's retry reloads the exchanges).
 */
interface ActionCallback {
    fun onAction()
}
