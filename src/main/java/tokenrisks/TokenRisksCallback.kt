package tokenrisks

import app.holdings.CoinRisksData
import app.holdings.CoinRisksResponseDto
import coins.CoinRepository
import net.api.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The coin page's `v6/coins/{id}/token_risks` answer
 * (app.valdania.viewmodel.FetchTokenRisksCoroutine) read as the risk report the risks tab shows; a
 * refused or unreadable answer resumes with null (the coin has no risks tab).
 */
class TokenRisksCallback(
    private val continuation: Continuation<CoinRisksData?>,
    private val repository: CoinRepository,
    @Suppress("unused") private val kind: Int,
) : ResponseCallback() {

    override fun onResponse(response: String) {
        val risks = try {
            repository.infoMapper.toRiskModel(repository.gson.fromJson(response, CoinRisksResponseDto::class.java))
        } catch (e: Exception) {
            null
        }
        continuation.resume(risks)
    }

    override fun onError(error: String?) {
        continuation.resume(null)
    }
}
