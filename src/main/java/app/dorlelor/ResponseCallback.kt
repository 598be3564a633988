package app.dorlelor

import app.ads2.Config
import app.analytics.AppPreferences
import app.category.CategoryDTO
import app.common.FragmentHost
import app.compat.ImagePicker
import app.core.ActionPortfolioViewModel as TaggedHandler
import com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel
import com.fenmetix.crypto.category.repository.CategoryListTypeToken
import com.google.gson.Gson
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * kind picks the request it answers: 3, v2/portfolio_goal/complete (usergoal2.completeGoalRequest); 6, v4/coins/categories/list for app.coins2.CoinListViewModel (the categories
 * are kept in the host's cache and resumed as rows); any other, v2/config (keeps the payload, what AppGlobals reads at
 * the next start, and hands on the parsed config).
 */
class ResponseCallback(private val kind: Int, private val target: Any?, private val owner: Any?) : net.api.ResponseCallback() {

    constructor(serializer: ImagePicker, onConfig: (Config) -> Unit) : this(0, serializer, onConfig)

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(response: String) {
        when (kind) {
            // The answer of v2/portfolio_goal/complete (usergoal2.completeGoalRequest): the reached goal's share link and image.
            3 -> {
                val model = try {
                    (owner as TaggedHandler).gson.fromJson(response, UserGoalCompletedModel::class.java)
                } catch (e: Exception) {
                    null
                }
                val continuation = target as Continuation<UserGoalCompletedModel>
                if (model == null) continuation.resumeWithException(Exception("No goal in the answer"))
                else continuation.resume(model)
            }
            6 -> {
                val host = owner as FragmentHost
                val list = Gson().fromJson<List<CategoryDTO>>(response, CategoryListTypeToken().type)
                host.cachedCoins.clear()
                host.cachedCoins.addAll(list)
                (target as Continuation<List<Any>>).resume(list.map { host.modelMapper.toCategoryModel(it) })
            }
            else -> {
                val config = (target as ImagePicker).parseConfig(response)
                AppPreferences.setConfigJson(response)
                (owner as (Config) -> Unit)(config)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onError(error: String?) {
        if (kind == 6) (target as Continuation<List<Any>>).resumeWithException(IOException(error))
        // Kind 3: the error text, so "Goal not found" reaches ExitCoroutineExceptionHandler.
        if (kind == 3) {
            val message = error?.let { runCatching { org.json.JSONObject(it).optString("message", it) }.getOrDefault(it) }
            (target as Continuation<UserGoalCompletedModel>).resumeWithException(Exception(message ?: "Goal not completed"))
        }
    }
}
