/*
 * Raises loading, fetches on the IO dispatcher, then publishes the accounts on the calling context
 * and lowers loading.
 */
package fenmetix.accountlimits

import kotlinx.coroutines.withContext

suspend fun AccountLimitsViewModel.updateAccountLimits() {
    loading.value = true
    val accounts = withContext(dispatcher.IO) {
        fetchAccountLimits()
    }
    mutableAccounts.value = accounts
    loading.value = false
}
