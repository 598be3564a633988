/*
 * Suspends the caller while ApiClient requests the DeFi total, passing a ResponseCallback built
 * from the continuation and code 4; the call returns only once that callback resumes the
 * continuation.
 */
package defi

import app.core.Dependency
import app.defi.ProtocolResponseModel
import app.portfolio2.ResponseCallback
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

class DefiTotalCalculator(
    val gson: Gson,
    val dependency: Dependency
) {

    var defiState: ProtocolResponseModel? = null

    suspend fun calcDefiOnTotal(isTestnetEnabled: Boolean) {
        suspendCoroutine<Unit> { continuation ->
            ApiClient.instance.requestDefiTotal(
                "calcDefiOnTotal",
                isTestnetEnabled,
                ResponseCallback(continuation, 4)
            )
        }
    }

}
