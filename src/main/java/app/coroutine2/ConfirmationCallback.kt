package app.coroutine2

import appstate.ActionListFactory
import com.fenmetix.crypto.home.HomeActivity

/** Button callbacks of [HomeActivity]'s dialogs, selected by [kind]. */
class ConfirmationCallback(val activity: HomeActivity, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // The update-required dialog (HomeResultHandler kind 0): its button offers the update again.
            2 -> {
                ActionListFactory.isDialogShown = false
                HomeActivityTask(activity, 0).invoke()
            }
        }
    }
}
