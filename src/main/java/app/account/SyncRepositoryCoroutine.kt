/*
 * Syncs the account through the repository; SyncWithMessageCoroutine runs it on IO.
 */
package app.account

class SyncRepositoryCoroutine(val viewModel: AccountViewModel) {
    suspend fun run() {
        viewModel.repository.syncAccount()
    }
}
