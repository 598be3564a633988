// The rest of app.dorlelor.ActionWrapper (built in src/main with modes 0, 1, 8, 9 and the default): modes 2-7, which
// hand the action to Intercom's compose components (R8-named members of ConversationItemKt, HomeItemKt,
// TopActionBarKt, HomeHeaderKt, FileUploadErrorComponentKt, IntercomTopBarKt: library internals the Intercom
// stand-in does not have). They move into ActionWrapper if those components are ever built; then this file goes.
package app.dorlelor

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
            2 -> ConversationItemKt.g(doAfter!!)
            3 -> HomeItemKt.e(doAfter!!)
            4 -> TopActionBarKt.e(doAfter!!)
            5 -> HomeHeaderKt.a(doAfter!!)
            6 -> FileUploadErrorComponentKt.e(doAfter!!)
            7 -> IntercomTopBarKt.a(doAfter!!)
        }
    }
}
