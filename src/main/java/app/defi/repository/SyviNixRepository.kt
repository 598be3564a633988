/*
 * Implements the DeFi repository over callback-style API calls, bridging each call to a suspend
 * function through suspendCoroutine and a callback that holds the continuation. The callbacks call
 * back into this class: convertAssetLists and fetchPortfolios receive that continuation and resume
 * it, so each is meant to run once per pending call. latestResponse keeps the last asset response
 * parsed in mode 1, and pendingPortfolios holds the most recent portfolio list. walletSessions is
 * matched against sub-portfolios to flag connected wallets.
 */
package app.defi.repository

import android.content.pm.PackageManager
import com.fenmetix.crypto.defi.repository.AllowanceCallback
import app.defi.mapper.DefiDtoMapper
import app.market.DefiCoinMapper
import app.portfolio.PortfolioDTO as Portfolio
import app.mapper.PortfolioMapper
import session.SessionStore
import app.swap.dto.DefiApproveAllowanceRequestDTO
import app.swap.dto.SwapEstimationRequestDTO
import com.fenmetix.crypto.models_kt.WalletConnectClientSession
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import defi.dto.DefiCoinResponseDTO
import app.defi3.DefiCoinResponseModel
import app.defi3.DefiApproveAllowanceModel
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class SyviNixRepository(
    override val gson: Gson,
    val packageManager: PackageManager,
    val assetMapper: DefiCoinMapper,
    val portfolioMapper: PortfolioMapper,
    val dtoMapper: DefiDtoMapper,
    val sessionStore: SessionStore,
) : DefiRepository {
    /**
     * Written only by DefiResponseCallback in mode 1, and may be null after a failed parse.
     */
    var latestResponse: DefiCoinResponseDTO? = null
    val pendingPortfolios: ArrayList<Portfolio> = ArrayList()
    val walletSessions: ArrayList<WalletConnectClientSession> = ArrayList()

    fun convertAssetLists(
        dto: DefiCoinResponseDTO,
        continuation: Continuation<Any?>
    ) {
        try {
            // Missing tokens or balances become empty lists. trendingCoins is read without a null
            // check, and trending entries are the only ones mapped with the flag set to true.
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
            // Any mapping exception resumes with a failure instead of propagating back into the
            // callback.
            continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
        }
    }

    override suspend fun fetchAllowance(
        isTestNet: Boolean,
        request: DefiApproveAllowanceRequestDTO,
    ): DefiApproveAllowanceModel {
        return suspendCoroutine { continuation ->
            val json = gson.toJson(request)
            val callback = AllowanceCallback(
                continuation, this, request
            )
            // The URL is the base plus v3/defi/approve/allowance, with /combined added on testnet,
            // followed by the request serialized to JSON and turned into a query string.
            val baseUrl = buildString {
                append(net.api.ApiClient.getBaseUrl())
                append("v3/defi/approve/allowance")
            }
            val url = buildString {
                append(if (isTestNet) "$baseUrl/combined" else baseUrl)
                append(net.api.ApiClient.toQueryString(json))
            }
            net.api.ApiClient.getInstance()
                .getWithAuthHeaders(url, callback)
        }
    }

    override suspend fun getDefiSwapEstimation(
        request: SwapEstimationRequestDTO,
        blockchain: String,
    ): Any? {
        // Callback mode 3 resumes with either a list of SwapEstimationModel or a failure, hence
        // the Any? return type.
        return suspendCoroutine { continuation ->
            val json = gson.toJson(request)
            val callback = DefiResponseCallback(
                this, continuation, 3
            )
            val baseUrl = buildString {
                append(net.api.ApiClient.getBaseUrl())
                append("v4/defi/swap/estimate")
            } + net.api.ApiClient.toQueryString(json)
            // The chain is sent as a blockchain header added to the auth headers, not in the query
            // string.
            val headers = net.api.ApiClient.headersWithAuth()
            headers["blockchain"] = blockchain
            net.api.ApiClient.getInstance()
                .getWithHeaders(baseUrl, headers, callback)
        }
    }

    /**
     * Maps every pending portfolio and sets its connection flags before resuming;
     * pendingPortfolios is not cleared here.
     */
    fun fetchPortfolios(continuation: Continuation<Any?>) {
        try {
            continuation.resumeWith(
                Result.success(
                    pendingPortfolios.map { portfolio ->
                        portfolioMapper.toModel(portfolio)
                            .apply { updateWalletConnected(this) }
                    }
                )
            )
        } catch (e: Exception) {
            continuation.resumeWith(Result.failure(Exception(e.localizedMessage)))
        }
    }

    fun updateWalletConnected(portfolio: PortfolioModel) {
        portfolio.subPortfolios?.forEach { subPortfolio ->
            if (walletSessions.isEmpty()) {
                subPortfolio.isWalletConnected = false
            }
            // A sub-portfolio counts as connected when some session matches its package id, its
            // chain id and its wallet address, with the address compared ignoring case.
            subPortfolio.isWalletConnected = (
                walletSessions.any { session ->
                    session.packageId == subPortfolio.packageData &&
                            session.chainId == subPortfolio.chainId &&
                            session.address
                                .equals(subPortfolio.walletAddress, ignoreCase = true)
                }
            )

            // Recomputed after each sub-portfolio, so after the loop it is true if any
            // sub-portfolio matched. A null or empty subPortfolios leaves the portfolio flag
            // unchanged.
            portfolio.isWalletConnected = (
                portfolio.subPortfolios?.any { it.isWalletConnected == true } ?: false
            )
        }
    }
}
