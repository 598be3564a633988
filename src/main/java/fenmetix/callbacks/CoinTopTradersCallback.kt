/*
 * Turns a raw JSON response into one of three results and resumes a suspended coroutine with it.
 * The mode given at construction picks the shape: 0 reads a risks response and maps it to a risk
 * model, 1 reads an info object, and any other value reads a list of top traders. All parsing goes
 * through the repository's shared gson and mappers. A parse or mapping error, or an error
 * callback, resumes the coroutine with an exception instead.
 */
package fenmetix.callbacks

import app.holdings.CoinRisksResponseDto
import coins.CoinRepository
import com.google.gson.reflect.TypeToken
import net.api.ResponseCallback
import app.holdings.CoinTopTraderDto
import model.InfoDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CoinTopTradersCallback(private val coroutineContinuation: Continuation<Any?>,
                             private val repository: CoinRepository,
                             private val mode: Int) : ResponseCallback() {
    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                try {
                    // The risks DTO is passed straight to the mapper, so its null handling is left
                    // to toRiskModel.
                    coroutineContinuation.resume(repository.infoMapper.toRiskModel(repository.gson.fromJson(response, CoinRisksResponseDto::class.java)))
                } catch (e: Exception) {
                    coroutineContinuation.resumeWithException(e)
                }
            }
            1 -> {
                try {
                    val dto = repository.gson.fromJson(response, InfoDto::class.java)
                    // Gson returns null for an empty body, so the !! throws a
                    // NullPointerException, which the catch below turns into a failed resume.
                    coroutineContinuation.resume(repository.infoMapper.map(dto!!))
                } catch (e: Exception) {
                    coroutineContinuation.resumeWithException(e)
                }
            }
            else -> {
                try {
                    // The anonymous TypeToken subclass keeps the List<CoinTopTraderDto> element
                    // type, which a plain class literal would lose to erasure.
                    val dto = repository.gson.fromJson<List<CoinTopTraderDto>>(response, object : TypeToken<List<CoinTopTraderDto>>() {}.type)
                    // Each trader is mapped with its zero-based position in the response, so the
                    // first entry gets 0.
                    coroutineContinuation.resume(dto!!.mapIndexed { index, coinTopTraderDto -> repository.mapper.mapTopTrader(coinTopTraderDto, index) })
                } catch (e: Exception) {
                    coroutineContinuation.resumeWithException(e)
                }
            }
        }
    }

    /** A failed request (or an error answer) ends the waiting load with the server's message. */
    override fun onError(error: String?) {
        coroutineContinuation.resumeWithException(IllegalStateException(error ?: "request failed"))
    }
}
