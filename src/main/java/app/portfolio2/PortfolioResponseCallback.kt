/*
 * Turns a network ResponseCallback into the result of a suspended call by resuming the stored
 * Continuation with a value or an exception. The mode picks the request: mode 0 decodes a JSON
 * list of hidden assets into portfolio asset models, and any other mode decodes one portfolio,
 * stores it in the shared PortfolioCache under the explorer selection type, signals the update and
 * returns its model.
 */
package app.portfolio2

import net.api.ResponseCallback
import app.bridge.WrappedDelegate
import app.mapper.ModelMapper
import com.fenmetix.crypto.models.UserSettings
import app.portfolio.PortfolioDTO
import app.portfolio.PortfolioAssetDTO
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.reflect.TypeToken
import java.util.NoSuchElementException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PortfolioResponseCallback(
    private val continuation: Continuation<Any?>,
    private val cache: PortfolioCache,
    private val mode: Int
) : ResponseCallback() {
    override fun onError(message: String?) {
        when (mode) {
            0 -> {
                // The caller is resumed with a failure, even when the message is null.
                continuation.resumeWith(Result.failure(Exception(message)))
            }

            else -> {
                // statusCode comes from ResponseCallback; only 404 maps to NoSuchElementException,
                // so callers can tell a missing portfolio apart from other failures.
                when (statusCode) {
                    404 -> {
                        continuation.resumeWithException(NoSuchElementException(message))
                    }

                    else -> {
                        continuation.resumeWithException(Exception(message))
                    }
                }
            }
        }
    }

    override fun onResponse(response: String) {
        when (mode) {
            0 -> {
                try {
                    // The TypeToken keeps the List element type at runtime; a parse failure goes
                    // to the catch below.
                    val remoteHiddenAssets: List<PortfolioAssetDTO> = cache.gson.fromJson(
                        response, object : TypeToken<List<PortfolioAssetDTO?>?>() {}.type
                    )
                    // networkClient (a WrappedDelegate, as NftCollectionsViewModel builds one)
                    val networkClient = WrappedDelegate(ModelMapper(UserSettings.get(), 0))
                    // Order is kept, and an empty JSON array resumes the caller with an empty
                    // list.
                    val assetModels = remoteHiddenAssets.map {
                        networkClient.toPortfolioAsset(it)
                    }
                    continuation.resume(
                        assetModels
                    )
                } catch (e: Exception) {
                    continuation.resumeWithException(Exception("getPortfolioHiddenAssets" + e.localizedMessage))
                }
            }

            else -> {
                try {
                    // The !! turns a JSON null into an exception, which the catch below reports as
                    // IllegalArgumentException.
                    val portfolio = cache.gson.fromJson(response, PortfolioDTO::class.java)!!
                    val selectionType = PortfolioSelectionType.EXPLORER
                    // The cache is written before the update signal and before the caller resumes.
                    cache.putPortfolio(item = portfolio, selectionType = selectionType, isRecursive = true)
                    cache.onPortfoliosUpdated(selectionType)
                    continuation.resume(cache.toModel(portfolio))
                } catch (e: Exception) {
                    continuation.resumeWithException(IllegalArgumentException("getPortfolio " + e.localizedMessage))
                }
            }
        }
    }
}
