/*
 * Suspends on an authenticated request for the exit strategy of the view model's coin in the given
 * currency. Hidden coins are excluded via the query flags. GoalResponseCallback resumes the
 * coroutine with the parsed item or null.
 */
package app.callbacks2

import com.fenmetix.crypto.usergoal.model.LorreVikItemModel
import kotlinx.coroutines.CoroutineScope
import net.api.ApiClient
import usergoal.GoalResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class LorreVikCurrencyLoader(
    private val viewModel: CoinDetailViewModel,
    private val currency: String
) : suspend (CoroutineScope) -> LorreVikItemModel? {
    override suspend fun invoke(scope: CoroutineScope): LorreVikItemModel? {
        return suspendCoroutine { cont ->
            val repository = viewModel.goalRepository
            val coinId = viewModel.coin.identifier

            ApiClient.instance.getWithAuthHeaders(
                ApiClient.BASE_URL + "v2/portfolio_goal/exit_strategy/coin?currency=$currency" + "&version=v3" + "&hideCoins=true" + "&coinId=$coinId",
                GoalResponseCallback(cont as Continuation<Any?>, repository, 0)
            )
        }
    }
}
