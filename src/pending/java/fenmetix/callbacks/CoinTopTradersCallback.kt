package fenmetix.callbacks

import androidx.fragment.app.b_2
import app.holdings.CoinRisksResponseDto
import coins.CoinRepository
import com.google.gson.reflect.TypeToken
import common.deserializationResult
import media.decoder.ResponseCallback
import app.holdings.CoinTopTraderDto
import model.InfoDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * mode picks the expected response shape: 0 is risks, 1 is info, and any other value is a list of
 * top traders.
 */
class CoinTopTradersCallback(private val coroutineContinuation: Continuation<Any?>,
                             private val repository: CoinRepository,
                             private val mode: Int) : ResponseCallback() {
    override fun handleResponse(response: String) {
        when (mode) {
            0 -> {
                try {
                    coroutineContinuation.resume(repository.gson.fromJson(response, CoinRisksResponseDto::class.java).toModel())
                } catch (e: Exception) {
                    b_2.y(coroutineContinuation)
                }
            }
            1 -> {
                try {
                    val dto = repository.gson.fromJson(response, InfoDto::class.java)
                    // A JSON null body makes Gson return null, and !! turns that into an exception
                    // caught below.
                    coroutineContinuation.resume(repository.infoMapper.map(dto!!))
                } catch (e: Exception) {
                    b_2.y(coroutineContinuation)
                }
            }
            else -> {
                try {
                    val dto = repository.gson.fromJson<List<CoinTopTraderDto>>(response, object : TypeToken<List<CoinTopTraderDto>>() {}.type)
                    // Each trader is mapped together with its zero-based position in the list.
                    coroutineContinuation.resume(dto!!.mapIndexed { index, coinTopTraderDto -> repository.mapper.mapTopTrader(coinTopTraderDto, index) })
                } catch (e: Exception) {
                    b_2.y(coroutineContinuation)
                }
            }
        }
    }

    override fun handleCachedResponse(cachedResponse: String?) {
        // Unlike PortfolioChartCallback, a null cached response is still passed to
        // deserializationResult.
        coroutineContinuation.resumeWith(cachedResponse.deserializationResult())
    }
}
