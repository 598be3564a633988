package usergoal

import net.api.ApiClient
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.google.gson.k_2
import converters.ImagePicker
import kotlin.coroutines.suspendCoroutine
import mappers.FragmentHost
import util.BooleanStringUtils

internal class LorreVikRepository(
    val gson: k_2,
    val mapper: FragmentHost,
    val converter: ImagePicker,
) {
    var lorreVik: UserGoalLorreVikModel? = null

    var loaded: Boolean = false

    /**
     * Suspends until LorreVikCallback resumes it; visible is passed as that callback's enabled
     * flag, which decides whether the result is cached.
     */
    suspend fun fetchLorreVikCoins(currencySymbol: String, keepFiatOrNulls: Boolean, visible: Boolean) = suspendCoroutine<Any?> { continuation ->
        val callback = LorreVikCallback(
            continuation = continuation,
            repository = this,
            enabled = visible,
        )

        var url = "${ApiClient.baseUrl}v2/portfolio_goal/exit_strategy/coins?currency=$currencySymbol&version=v3"

        if (keepFiatOrNulls) {
            // The extra flag is appended only when requested, so the default request keeps all
            // coins.
            url = BooleanStringUtils.append(url, "&hideCoins=true")
        }

        ApiClient.instance.getWithAuthHeaders(
            url,
            callback,
        )
    }
}
