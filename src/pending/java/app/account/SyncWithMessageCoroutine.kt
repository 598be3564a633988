package app.account

import app.user.email.EditEmailModel
import com.fenmetix.crypto.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncWithMessageCoroutine(val viewModel: AccountViewModel) {
    /**
     * If the sync throws, loading stays true, as in ChangeEmailCoroutine.
     */
    suspend fun run() {
        viewModel.loading.i(true)
        withContext(Dispatchers.IO) {
            SyncRepositoryCoroutine(viewModel).run()
        }
        // The success message is posted through emailChangeResult, the same channel email changes
        // use.
        viewModel.emailChangeResult.l(EditEmailModel(viewModel.infoMapper.resources.getString(R.string.updated_acc)))
        AccountViewModel.refreshAccount(viewModel)
        viewModel.loading.i(false)
    }
}
