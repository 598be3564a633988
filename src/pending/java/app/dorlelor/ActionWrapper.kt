package app.dorlelor

import app.walletconnect.WalletConnectSessions
import io.intercom.android.sdk.m5.components.ConversationItemKt
import io.intercom.android.sdk.m5.components.HomeItemKt
import io.intercom.android.sdk.m5.components.TopActionBarKt
import io.intercom.android.sdk.m5.home.ui.header.HomeHeaderKt
import io.intercom.android.sdk.survey.ui.questiontype.files.FileUploadErrorComponentKt
import io.intercom.android.sdk.ui.component.IntercomTopBarKt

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
            2 -> ConversationItemKt.g(doAfter!!)
            3 -> HomeItemKt.e(doAfter!!)
            4 -> TopActionBarKt.e(doAfter!!)
            5 -> HomeHeaderKt.a(doAfter!!)
            6 -> FileUploadErrorComponentKt.e(doAfter!!)
            7 -> IntercomTopBarKt.a(doAfter!!)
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
