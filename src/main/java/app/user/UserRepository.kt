package app.user

import app.coins.dto.ConnectionPortfolioDto
import app.mapping.ModelMapper
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.ResponseCallback

/** The signed-in user's data source; MainViewModel is handed one. */
class UserRepository {

    /**
     * Every connection the app offers (v7/portfolios/support, all of them in one page), as the connection screens
     * read them (ModelMapper.toConnectionPortfolio; app.coroutine2.connectionPortfolioLoader). A failed request throws
     * its error text.
     */
    suspend fun getPortfolioSupport(): List<ConnectionPortfolio> = suspendCoroutine { continuation ->
        ApiClient.instance.get(ApiClient.baseUrl + "v7/portfolios/support?showAll=true&limit=1000", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val result = runCatching {
                    val list: List<ConnectionPortfolioDto> =
                        Gson().fromJson(response, object : TypeToken<List<ConnectionPortfolioDto>>() {}.type)
                    list.map { ModelMapper.toConnectionPortfolio(it) }
                }
                continuation.resumeWith(result)
            }

            override fun onError(error: String?) = continuation.resumeWithException(Exception(error))
        })
    }
}
