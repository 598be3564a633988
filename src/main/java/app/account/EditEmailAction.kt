package app.account

import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment

/**
 * Dispatches on kind: 0 submits the fragment, any other value launches SyncWithMessageCoroutine on
 * the view model's scope (that kind waits in EditEmailAction.2.kt).
 */
class EditEmailAction(
    val fragment: EditEmailFragment,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> fragment.submit()
        }
    }
}
