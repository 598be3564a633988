/*
 * Runs one of two edit-email actions when invoked: kind 0 submits the fragment, and any other kind
 * launches SyncWithMessageCoroutine on the view model's scope with its main dispatcher and
 * exception handler.
 */
package app.account

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import kotlinx.coroutines.launch

class EditEmailAction(
    val fragment: EditEmailFragment,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> fragment.submit()
            else -> fragment.viewModel.let { vm ->
                vm.viewModelScope.launch(vm.dispatcher.main + vm.exceptionHandler) { SyncWithMessageCoroutine(vm).run() }
            }
        }
    }
}
