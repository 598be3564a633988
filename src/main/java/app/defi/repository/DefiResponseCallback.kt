/*
 * Turns a raw response string from the API layer into a result for a suspended coroutine, and
 * resumes the stored continuation once per response. The integer mode set at construction selects
 * the expected shape. Modes 0, 4 and 5 resolve single objects, and mode 3 builds display models
 * for swap quotes. Mode 2 and the asset modes hand the parsed data to the repository, which then
 * resumes the continuation itself. Most exceptions become failures carrying only the localized
 * message, and transport errors arrive through onError.
 */
package app.defi.repository

import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import format.CurrencyFormatter
import app.portfolio.PortfolioDTO as Portfolio
import formatting.HashUtils
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.google.gson.reflect.TypeToken
import defi.dto.DefiCoinResponseDTO
import defi.dto.DefiSaveTransactionDTO
import defi.dto.SwapEstimationDTO
import app.defi3.DataModel
import app.defi3.MinimumReceivedModel
import app.defi3.SwapEstimationModel
import app.defi3.SwapRateModel
import app.defi3.TokenModel
import kotlin.coroutines.Continuation
import net.api.ResponseCallback
import org.json.JSONException
import org.json.JSONObject

// Parses DeFi API responses; `mode` picks the expected payload.
class DefiResponseCallback(
    val continuation: Continuation<Any?>,
    val repository: SyviNixRepository,
    val mode: Int
) : ResponseCallback() {

    /**
     * Secondary constructor taking the repository first, the order getDefiSwapEstimation uses; it
     * forwards to the primary constructor unchanged.
     */
    constructor(
        repository: SyviNixRepository,
        continuation: Continuation<Any?>,
        mode: Int
    ) : this(continuation, repository, mode)

    override fun onResponse(s: String) {
        when (mode) {
            // Round-trips through JSONObject, so text that isn't a JSON object throws
            // JSONException and resumes with a failure before Gson maps it to
            // WalletTransactionItem.
            0 -> try {
                val json = JSONObject(s).toString()
                continuation.resumeWith(Result.success(repository.gson.fromJson(json, WalletTransactionItem::class.java)))
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            1 -> try {
                val dto = repository.gson.fromJson(s, DefiCoinResponseDTO::class.java)
                // The parsed DTO is stored even when it is null. A null result, as from empty
                // text, then fails the non-null assertion below, and the catch reports it as a
                // failure.
                repository.latestResponse = dto
                // convertAssetLists resumes the continuation itself, with success or failure, so
                // this branch must not resume it again.
                repository.convertAssetLists(dto!!, continuation)
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            2 -> try {
                val list: List<Portfolio>? =
                    repository.gson.fromJson(s, object : TypeToken<List<Portfolio>>() {}.type)
                // Replaces rather than appends, so pendingPortfolios holds only this response's
                // list before fetchPortfolios maps it and resumes the continuation.
                repository.pendingPortfolios.clear()
                repository.pendingPortfolios.addAll(list!!)
                repository.fetchPortfolios(continuation)
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            // As in the other modes, a parse or mapping exception resumes the continuation
            // with a failure.
            3 -> try {
                val list: List<SwapEstimationDTO>? =
                    repository.gson.fromJson(s, object : TypeToken<List<SwapEstimationDTO>>() {}.type)
                // Each estimation yields exactly one SwapEstimationModel, so the resulting list
                // keeps the parsed list's length and order.
                val mapped = list!!.map { estimation ->
                    val rate = estimation.rate
                    val rateMapper = repository.dtoMapper.swapRateMapper
                    val currencyConverter = rateMapper.currencyConverter
                    val userSettings = rateMapper.userSettings
                    val fenmeTixFee = rate.fenmeTixFee
                    // The gas fee is converted to the local currency, with a missing gasFee
                    // treated as an empty map. It is then formatted with the user's currency model
                    // and inserted into a localized string.
                    val gasFeeText = rateMapper.resourceProvider.getString(
                        R.string.swap_rates_page_gas_fee,
                        CurrencyFormatter.formatCurrency(
                            currencyConverter.localAmount(rate.gasFee ?: emptyMap()),
                            userSettings.getCurrencyModel(null)
                        )
                    )
                    val model = SwapRateModel(
                        rate.logo,
                        rate.name,
                        rate.key,
                        false,
                        false,
                        rate.contractAddress,
                        rate.price,
                        rate.gasFee,
                        gasFeeText,
                        HashUtils.formatPriceWithSign(userSettings,
                            currencyConverter.localAmount(rate.price ?: emptyMap())
                        ),
                        fenmeTixFee,
                        rate.slippage
                    )
                    val dataDto = estimation.data
                    val dataModel = DataModel(
                        TokenModel(
                            dataDto.from.amount,
                            dataDto.from.id,
                            dataDto.from.symbol,
                            dataDto.from.contractAddress
                        ),
                        TokenModel(
                            dataDto.to.amount,
                            dataDto.to.id,
                            dataDto.to.symbol,
                            dataDto.to.contractAddress
                        ),
                        MinimumReceivedModel(dataDto.minimumReceived.priceUSD, dataDto.minimumReceived.amount),
                        dataDto.gasLimit
                    )
                    // The quoted rate is the to-amount divided by the from-amount. From 2 of A and
                    // to 6000 of B gives 3000 before formatting, shown as "1 A = …". inversePrice
                    // flips the pair, giving 0.000333….
                    val currentPrice = String.format(
                        "1 %s = %s",
                        dataDto.from.symbol,
                        CurrencyFormatter.formatPriceForSymbol(
                            dataDto.to.symbol,
                            dataDto.to.amount / dataDto.from.amount
                        )
                    )
                    val inversePrice = String.format(
                        "1 %s = %s",
                        dataDto.to.symbol,
                        CurrencyFormatter.formatPriceForSymbol(
                            dataDto.from.symbol,
                            dataDto.from.amount / dataDto.to.amount
                        )
                    )
                    // With no FenmeTix fee the text is formatted from 0.0, but showFee is then
                    // false.
                    val feeText = CurrencyFormatter.formatPercent(fenmeTixFee ?: 0.0, false)
                    // The fee line is shown only when the quote carries a fee and the user isn't
                    // premium.
                    val showFee = fenmeTixFee != null && !AppPreferences.isPremium()
                    SwapEstimationModel(model, dataModel, currentPrice, inversePrice, rate.logo, showFee, feeText)
                }
                continuation.resumeWith(Result.success(mapped))
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            4 -> try {
                val details = repository.gson.fromJson(s, DefiTransactionDetails::class.java)
                // A null parse, as from empty text, resumes with a failure that carries no
                // message.
                if (details != null) {
                    continuation.resumeWith(Result.success(details))
                } else {
                    continuation.resumeWith(Result.failure(Exception()))
                }
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            5 -> try {
                val dto = repository.gson.fromJson(s, DefiSaveTransactionDTO::class.java)
                // A null or false success flag counts as failure. On success the continuation
                // receives only the DTO's url.
                if (dto.success == true) {
                    continuation.resumeWith(Result.success(dto.url))
                } else {
                    continuation.resumeWith(Result.failure(Exception()))
                }
            } catch (e: Exception) {
                // Unlike the other modes, the caught exception is kept as the cause instead of
                // being reduced to its message.
                continuation.resumeWith(Result.failure(Exception(e)))
            }
            else -> try {
                // Same conversion as mode 1, but without updating latestResponse.
                val dto = repository.gson.fromJson(s, DefiCoinResponseDTO::class.java)
                repository.convertAssetLists(dto!!, continuation)
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
        }
    }

    override fun onError(s: String?) {
        // Transport errors fail the coroutine with the given message, which may be null.
        val result = Result.failure<Any?>(Exception(s))
        continuation.resumeWith(result)
    }
}
