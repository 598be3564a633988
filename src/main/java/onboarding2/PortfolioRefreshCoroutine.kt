/*
 * Sends the picked coin ids to v2/favorites as a signed POST and waits on the IO dispatcher until
 * the callback resumes with a Boolean. That result is passed to AppUpdateCallback, which stores it
 * in mutableError, and loading stays raised for the whole call.
 */
package onboarding2

import app.portfolio2.ResponseCallback
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.FormBody

suspend fun portfolioRefreshCoroutine(viewModel: PortfolioListViewModel) {
    viewModel.loading.setValue(true)

    val success = withContext(Dispatchers.IO) {
        suspendCoroutine<Boolean> { cont ->
            val ids = viewModel.selectedIds.toTypedArray()
            val callback = ResponseCallback(cont, 7)
            val urlBuilder = StringBuilder()
                .append(ApiClient.baseUrl)
                .append("v2/favorites")
            ApiClient.instance.sendSigned(
                urlBuilder.toString(),
                HttpMethod.POST,
                ApiClient.headersWithAuth(),
                FormBody.Builder().also { formBuilder ->
                    for (i in ids.indices) {
                        // Ids follow the insertion order of selectedIds as indexed form fields:
                        // picks a then b give coinIds[0]=a and coinIds[1]=b, and no picks give an
                        // empty form.
                        formBuilder.add("coinIds[" + i + "]", ids[i])
                    }
                }.build(),
                callback
            )
        }
    }

    val completionTask = AppUpdateCallback(viewModel, success)
    // The completion task runs here, on the main thread, with the Boolean its cast asks for.
    completionTask(success)

    viewModel.loading.setValue(false)
}
