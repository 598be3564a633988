package app.defi.repository

import app.analytics.AppSettings
import app.defi.mapper.FragmentViewModelFactories
import app.format.CurrencyFormatter
import app.home.CurrencyConverter
import app.portfolio.Portfolio
import app.utils.HashUtils
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.google.gson.reflect.TypeToken
import defi.dto.DefiCoinResponseDTO
import defi.dto.DefiSaveTransactionDTO
import defi.dto.SwapEstimationDTO
import app.defi3.DataModel
import defi.model.MinimumReceivedModel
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
     * Same as the primary constructor with the first two arguments swapped, so callers may pass
     * the repository first.
     */
    constructor(
        repository: SyviNixRepository,
        continuation: Continuation<Any?>,
        mode: Int
    ) : this(continuation, repository, mode)

    override fun onResponse(s: String) {
        when (mode) {
            // Round-tripping through JSONObject makes malformed input fail as a JSONException
            // before Gson sees it.
            0 -> try {
                val json = JSONObject(s).toString()
                continuation.resumeWith(Result.success(repository.gson.c(WalletTransactionItem::class.java, json)))
            } catch (e: JSONException) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            1 -> try {
                val dto = repository.gson.c(DefiCoinResponseDTO::class.java, s)
                // Cached before conversion, so it is set even if the mapping below fails.
                repository.latestResponse = dto
                repository.convertAssetLists(dto!!, continuation)
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            2 -> try {
                val list: List<Portfolio>? =
                    repository.gson.d(s, object : TypeToken<List<Portfolio>>() {}.type)
                // The list is replaced, not appended to, before fetchPortfolios reads it.
                repository.pendingPortfolios.clear()
                repository.pendingPortfolios.addAll(FragmentViewModelFactories.mapPortfolios(list!!))
                repository.fetchPortfolios(continuation)
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            // Unlike the other modes this branch has no catch, so a parse or mapping exception
            // propagates out of onResponse and the continuation is never resumed.
            3 -> {
                val list: List<SwapEstimationDTO>? =
                    repository.gson.d(s, object : TypeToken<List<SwapEstimationDTO>>() {}.type)
                // Each estimation becomes one SwapEstimationModel, in the same order as the
                // response list.
                val mapped = list!!.map { estimation ->
                    val rate = estimation.getRate()
                    val rateMapper = repository.dtoMapper.swapRateMapper
                    val currencyConverter = rateMapper.currencyConverter
                    val userSettings = rateMapper.userSettings
                    val fenmeTixFee = rate.getFenmeTixFee()
                    // A missing gas fee is converted as an empty map rather than skipped.
                    val gasFeeText = rateMapper.resourceProvider.getString(
                        2132020597,
                        CurrencyFormatter.formatCurrency(
                            currencyConverter.convertToLocalCurrency(rate.getGasFee() ?: emptyMap()),
                            userSettings.getCurrencyModel(null)
                        )
                    )
                    val model = SwapRateModel(
                        rate.getLogo(),
                        rate.getName(),
                        rate.getKey(),
                        false,
                        false,
                        rate.getContractAddress(),
                        rate.getPrice(),
                        rate.getGasFee(),
                        gasFeeText,
                        HashUtils.formatSigned(userSettings, null,
                            currencyConverter.convertToLocalCurrency(rate.getPrice() ?: emptyMap()), "formatPriceWithSign(...)"
                        ),
                        fenmeTixFee,
                        rate.getSlippage()
                    )
                    val dataDto = estimation.getData()
                    val dataModel = DataModel(
                        TokenModel(
                            dataDto.getFrom().getAmount(),
                            dataDto.getFrom().getId(),
                            dataDto.getFrom().getSymbol(),
                            dataDto.getFrom().getContractAddress()
                        ),
                        TokenModel(
                            dataDto.getTo().getAmount(),
                            dataDto.getTo().getId(),
                            dataDto.getTo().getSymbol(),
                            dataDto.getTo().getContractAddress()
                        ),
                        MinimumReceivedModel(dataDto.getMinimumReceived().getFirst(), dataDto.getMinimumReceived().getSecond()),
                        dataDto.getGasLimit()
                    )
                    // Rate is to-amount divided by from-amount; for example from 2 ETH to 5000
                    // USDC gives "1 ETH = 2500 USDC" before formatting.
                    val currentPrice = String.format(
                        "1 %s = %s",
                        dataDto.getFrom().getSymbol(),
                        CurrencyFormatter.formatRate(
                            dataDto.getTo().getSymbol(),
                            dataDto.getTo().getAmount() / dataDto.getFrom().getAmount()
                        )
                    )
                    // The reverse of currentPrice: from 2 ETH to 5000 USDC gives 0.0004 ETH per
                    // USDC.
                    val inversePrice = String.format(
                        "1 %s = %s",
                        dataDto.getTo().getSymbol(),
                        CurrencyFormatter.formatRate(
                            dataDto.getFrom().getSymbol(),
                            dataDto.getFrom().getAmount() / dataDto.getTo().getAmount()
                        )
                    )
                    // With no FenmeTix fee the text is formatted from 0.0, but showFee is then
                    // false.
                    val feeText = CurrencyFormatter.formatPercent(fenmeTixFee ?: 0.0, false)
                    // The fee is shown only when the response carries one and the user setting
                    // does not hide it.
                    val showFee = fenmeTixFee != null && !AppSettings.isFeeHidden()
                    SwapEstimationModel(model, dataModel, currentPrice, inversePrice, rate.getLogo(), showFee, feeText)
                }
                continuation.resumeWith(Result.success(mapped))
            }
            4 -> try {
                val details = repository.gson.c(DefiTransactionDetails::class.java, s)
                if (details != null) {
                    continuation.resumeWith(Result.success(details))
                } else {
                    // A null parse result resumes with an exception that has no message.
                    continuation.resumeWith(Result.failure(Exception()))
                }
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
            5 -> try {
                val dto = repository.gson.c(DefiSaveTransactionDTO::class.java, s)
                // Only an explicit true counts as success; false or null both fail.
                if (dto.success == true) {
                    continuation.resumeWith(Result.success(dto.url))
                } else {
                    continuation.resumeWith(Result.failure(Exception()))
                }
            } catch (e: Exception) {
                // Here the cause is wrapped whole instead of only its message.
                continuation.resumeWith(Result.failure(Exception(e)))
            }
            else -> try {
                val dto = repository.gson.c(DefiCoinResponseDTO::class.java, s)
                repository.convertAssetLists(dto!!, continuation)
            } catch (e: Exception) {
                continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
            }
        }
    }

    override fun onFailure(s: String) {
        // Server failures resume the coroutine with the failure result built from the error
        // string.
        val result = CurrencyConverter.toFailure<Any?>(s)
        continuation.resumeWith(result)
    }
}
