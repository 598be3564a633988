package usergoal

import net.api.ApiClient
import app.compat.ImagePicker
import app.lorrevik.dto.CreateOrUpdateRequestDTO
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.google.gson.Gson
import kotlin.coroutines.suspendCoroutine
import mappers.FragmentHost
import okhttp3.RequestBody.Companion.toRequestBody

class LorreVikRepository(
    val gson: Gson,
    val mapper: FragmentHost,
    val converter: ImagePicker,
) {
    var lorreVik: UserGoalLorreVikModel? = null

    var loaded: Boolean = false

    /** Set when a goal or exit strategy was saved elsewhere; the exit portfolio reloads on return and clears it. */
    var goalSaved: Boolean = false

    /**
     * Suspends until LorreVikCallback resumes it; visible is passed as that callback's enabled
     * flag, which decides whether the result is cached.
     */
    suspend fun fetchLorreVikCoins(currencySymbol: String, keepFiatOrNulls: Boolean = false, visible: Boolean = false): UserGoalLorreVikModel = suspendCoroutine<Any?> { continuation ->
        val callback = LorreVikCallback(
            continuation = continuation,
            repository = this,
            enabled = visible,
        )

        var url = "${ApiClient.baseUrl}v2/portfolio_goal/exit_strategy/coins?currency=$currencySymbol&version=v3"

        if (keepFiatOrNulls) {
            // The extra flag is appended only when requested, so the default request keeps all
            // coins.
            url += "&hideCoins=true"
        }

        ApiClient.instance.getWithAuthHeaders(
            url,
            callback,
        )
    } as UserGoalLorreVikModel

    /** The goal amounts the backend offers in a currency (GoalResponseCallback mode 1: the "amounts" items). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getUserGoalPricesList(currency: String?): List<Double> = suspendCoroutine<Any?> { continuation ->
        ApiClient.instance.getWithAuthHeaders(
            "${ApiClient.baseUrl}v2/portfolio_goal/amounts?currency=${currency ?: ""}",
            GoalResponseCallback(continuation, this, 1),
        )
    } as List<Double>

    /** Sets or changes the goal; resumes with the answer's success flag (GoalResponseCallback's other mode). */
    suspend fun makeUserGoal(request: CreateOrUpdateRequestDTO): Boolean = suspendCoroutine<Any?> { continuation ->
        ApiClient.instance.sendRequest(
            "${ApiClient.baseUrl}v2/portfolio_goal",
            gson.toJson(request).toRequestBody(ApiClient.jsonMediaType),
            GoalResponseCallback(continuation, this, 2),
        )
    } as Boolean

    /**
     * Keeps a coin's exit prices (usergoal2.LorreVikSaver); resumes with the answer's success flag, a refused
     * request fails with the server's message.
     */
    suspend fun saveConfirmExitPrices(request: app.lorrevik.dto.ConfirmExitPricesRequestDTO): Boolean = suspendCoroutine<Any?> { continuation ->
        ApiClient.instance.sendRequest(
            "${ApiClient.baseUrl}v2/portfolio_goal/exit_strategy/exit_prices",
            gson.toJson(request).toRequestBody(ApiClient.jsonMediaType),
            GoalResponseCallback(continuation, this, 2),
        )
    } as Boolean
}
