/*
 * Unassigns a wallet by sending a signed DELETE for its address and suspending until the
 * ResponseCallback resumes. It then starts a refresh, drops the address from the shown list and
 * reports the address.
 */
package app.wallet.connection

import app.portfolio2.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

suspend fun AssignedWalletsViewModel.removeAssignedWalletTask(address: String) {
    // Stays true until the refresh started below reaches loadAssignedWallets.
    loading.value = true
    withContext(Dispatchers.IO) {
        suspendCoroutine<String> { cont ->
            net.api.ApiClient.instance.sendSigned(
                "${net.api.ApiClient.baseUrl}v4/auth/sign_wallet/$address/unassign",
                net.api.HttpMethod.DELETE,
                net.api.ApiClient.headersWithAuth(),
                JSONObject().toString().toRequestBody(net.api.ApiClient.jsonMediaType),
                ResponseCallback(cont, 17)
            )
        }
    }
    // This only launches a coroutine and returns at once. The filter below therefore acts on the
    // old list first, and the reload replaces it later.
    refreshAssignedWallets()
    val current = assignedWalletsData.value
    assignedWalletsData.value = current?.filter { it.formattedAddress != address }
    unassignResultData.value = address
}
