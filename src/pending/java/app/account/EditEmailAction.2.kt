package app.account

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.more.edit_email.EditEmailFragment
import kotlinx.coroutines.launch

// The rest of EditEmailAction: the kind that syncs the account (SyncWithMessageCoroutine takes the
// R8-merged AccountViewModel, not in the build); kind 0 is in EditEmailAction.kt. Move it back when
// it compiles, then delete this file.
/**
 * Dispatches on kind: 0 submits the fragment, any other value launches SyncWithMessageCoroutine on
 * the view model's scope.
 */
class EditEmailAction(
    val fragment: EditEmailFragment,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            else -> fragment.viewModel.let { vm ->
                vm.viewModelScope.launch(vm.dispatcher.main + vm.exceptionHandler) { app.account.SyncWithMessageCoroutine() }
            }
        }
    }
}
