package app.dorlelor

import app.walletconnect.WalletConnectSessions

/**
 * Modes 2-7 (Intercom's compose components run with the action) wait in ActionWrapper.2.kt (src/pending).
 */
class ActionWrapper(
    private val doAfter: (() -> Unit)?,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            // Only modes 0 and the default tolerate a null action; every other mode throws when it
            // is null.
            0 -> doAfter?.invoke()
            1 -> doAfter!!.invoke()
            8, 9 -> doAfter!!.invoke()
            else -> {
                // Clears the pending flag before running the action, so the action sees no pending
                // session.
                WalletConnectSessions.isPending = false
                doAfter?.invoke()
            }
        }
    }
}
