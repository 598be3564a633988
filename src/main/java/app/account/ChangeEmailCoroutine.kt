/*
 * Runs an email change: shows loading, sends the request on the IO dispatcher, posts the returned
 * model, then reloads the account and clears loading.
 */
package app.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeEmailCoroutine(
    val viewModel: AccountViewModel,
    val email: String,
    val token: String?
) {
    suspend fun run() {
        viewModel.loading.postValue(true)
        val editModel = withContext(Dispatchers.IO) {
            SendEmailChangeCoroutine(this@ChangeEmailCoroutine.viewModel, this@ChangeEmailCoroutine.email, this@ChangeEmailCoroutine.token).run()
        }
        viewModel.emailChangeResult.postValue(editModel)
        // The reload comes after the result is posted, so the outcome reaches observers first.
        AccountViewModel.refreshAccount(viewModel)
        viewModel.loading.postValue(false)
    }
}
