package actions

/** Implemented by chart.ui.CallbackAdapter (onAction: the exchanges list's retry reloads the exchanges). */
interface ActionCallback {
    fun onAction()
}
