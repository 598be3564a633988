/*
 * Syncs the account on the IO dispatcher while loading shows, posts the updated-account message as
 * an email change result, reloads the account, then clears loading.
 */
package app.account

import app.user.email.EditEmailModel
import com.fenmetix.crypto.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncWithMessageCoroutine(val viewModel: AccountViewModel) {
    suspend fun run() {
        viewModel.loading.postValue(true)
        withContext(Dispatchers.IO) {
            SyncRepositoryCoroutine(viewModel).run()
        }
        viewModel.emailChangeResult.postValue(EditEmailModel(viewModel.infoMapper.stringResource.getString(R.string.updated_acc)))
        AccountViewModel.refreshAccount(viewModel)
        viewModel.loading.postValue(false)
    }
}
