package app.defi.repository

import android.content.pm.PackageManager
import app.callback.ApproveAllowanceCallback
import app.defi.mapper.DefiDtoMapper
import app.market.DefiCoinMapper
import app.portfolio.Portfolio
import app.portfolio.PortfolioMapper
import app.session.SessionStore
import app.swap.dto.DefiApproveAllowanceRequestDTO
import app.swap.dto.SwapEstimationRequestDTO
import com.fenmetix.crypto.models_kt.WalletConnectClientSession
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import defi.dto.DefiCoinResponseDTO
import app.defi3.DefiCoinResponseModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class SyviNixRepository(
    val gson: com.google.gson.k_2,
    val packageManager: PackageManager,
    val assetMapper: DefiCoinMapper,
    val portfolioMapper: PortfolioMapper,
    val dtoMapper: DefiDtoMapper,
    val sessionStore: SessionStore,
) {
    /**
     * Holds the last asset response from mode 1 of DefiResponseCallback.
     */
    var latestResponse: DefiCoinResponseDTO? = null
    /**
     * Filled by DefiResponseCallback mode 2 and read by fetchPortfolios.
     */
    val pendingPortfolios: ArrayList<Portfolio> = ArrayList()
    val walletSessions: ArrayList<WalletConnectClientSession> = ArrayList()

    fun convertAssetLists(
        dto: DefiCoinResponseDTO,
        continuation: Continuation<Any?>
    ) {
        try {
            // Missing token or balance lists become empty lists; trending coins have no such
            // fallback.
            val tokens =
                dto.tokens?.map { assetMapper.toDefiCoinModel(it, false) }
                    ?: emptyList()
            val balances =
                dto.balances?.map { assetMapper.toDefiCoinModel(it, false) }
                    ?: emptyList()
            val trending =
                dto.trendingCoins.map { assetMapper.toDefiCoinModel(it, true) }
            continuation.resumeWith(
                Result.success(
                    DefiCoinResponseModel(
                        tokens = tokens,
                        balances = balances,
                        trendingCoins = trending,
                    )
                )
            )
        } catch (e: Exception) {
            // Any mapping exception resumes the caller with a failure carrying only its message.
            continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
        }
    }

    suspend fun fetchAllowance(
        isTestNet: Boolean,
        request: DefiApproveAllowanceRequestDTO,
    ): Any? {
        return suspendCoroutine { continuation ->
            val json = gson.i(request)
            val callback = ApproveAllowanceCallback(
                continuation, this, request, 9
            )
            val baseUrl = buildString {
                append(net.api.ApiClient.getBaseUrl())
                append("v3/defi/approve/allowance")
            }
            val url = buildString {
                // The testnet variant adds "/combined" before the query string.
                append(if (isTestNet) "$baseUrl/combined" else baseUrl)
                append(net.api.ApiClient.toQueryString(json))
            }
            net.api.ApiClient.getInstance()
                .getWithAuthHeaders(url, callback)
        }
    }

    suspend fun getDefiSwapEstimation(
        request: SwapEstimationRequestDTO,
        blockchain: String,
    ): Any? {
        return suspendCoroutine { continuation ->
            val json = gson.i(request)
            val callback = DefiResponseCallback(
                this, continuation, 3
            )
            val baseUrl = buildString {
                append(net.api.ApiClient.getBaseUrl())
                append("v4/defi/swap/estimate")
            } + net.api.ApiClient.toQueryString(json)
            // The blockchain header is added on top of the auth headers.
            val headers = net.api.ApiClient.headersWithAuth()
            headers["blockchain"] = blockchain
            net.api.ApiClient.getInstance()
                .getWithHeaders(baseUrl, headers, callback)
        }
    }

    fun fetchPortfolios(continuation: Continuation<Any?>) {
        try {
            continuation.resumeWith(
                Result.success(
                    pendingPortfolios.map { portfolio ->
                        portfolioMapper.mapPortfolio(portfolio)
                            .apply { updateWalletConnected(this) }
                    }
                )
            )
        } catch (e: Exception) {
            continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
        }
    }

    fun updateWalletConnected(portfolio: PortfolioModel) {
        portfolio.getSubPortfolios()?.forEach { subPortfolio ->
            if (walletSessions.isEmpty()) {
                subPortfolio.setWalletConnected(false)
            }
            // A sub-portfolio counts as connected when a session matches its package, chain and
            // wallet address, the address compared case-insensitively.
            subPortfolio.setWalletConnected(
                walletSessions.any { session ->
                    session.getPackageId() == subPortfolio.getPackageData() &&
                            session.getChainId() == subPortfolio.getChainId() &&
                            session.getAddress()
                                .equals(subPortfolio.getWalletAddress(), ignoreCase = true)
                }
            )

            // Recomputed for each sub-portfolio; the value after the last one is what remains,
            // true when any sub-portfolio is connected.
            portfolio.setWalletConnected(
                portfolio.getSubPortfolios()?.any { it.isWalletConnected() == true } ?: false
            )
        }
    }
}
