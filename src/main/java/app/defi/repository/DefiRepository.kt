package app.defi.repository

import app.defi.mapper.DefiDtoMapper
import app.defi3.DefiApproveAllowanceModel
import app.defi3.DefiCoinResponseModel
import app.defi3.SwapEstimationModel
import app.holders.StringProvider
import app.labels.OverviewMapper
import app.mapper.PortfolioMapper
import app.market.DefiCoinMapper
import app.swap.dto.DefiApproveAllowanceRequestDTO
import app.swap.dto.SwapEstimationRequestDTO
import com.fenmetix.crypto.App
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.google.gson.Gson
import com.fenmetix.crypto.defi.repository.WalletTransactionCallback
import java.net.URLEncoder
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import session.SessionStore

/**
 * The DeFi repository's type as its callers name it (DefiApproveViewModel, ApprovalDetailsFetcher,
 * PortfolioSelectionViewModel, the swap's jobs; com.walletconnect.DefiPortfolioRepository is another name of it):
 * SyviNixRepository implements it (its R8 copy: `SyviNixRepository implements ky5`). The members with a
 * body are the requests the Kotlin SyviNixRepository lacks.
 */
interface DefiRepository {

    val gson: Gson

    suspend fun fetchAllowance(isTestNet: Boolean, request: DefiApproveAllowanceRequestDTO): DefiApproveAllowanceModel

    suspend fun getDefiSwapEstimation(request: SwapEstimationRequestDTO, blockchain: String): Any?

    /**
     * The approval transaction the wallet signs so [contract] may spend the coin [coinId] (GET v3/defi/transaction/approve),
     * as DefiApproveViewModel.startApproval's callers hand it the coin id (CoinDetailViewModel, EarnWithdrawViewModel).
     */
    suspend fun startApproval(contract: String?, wallet: String?, coinId: String?): DefiTransactionDetails {
        val transaction = suspendCoroutine<WalletTransactionItem?> { continuation ->
            var url = ApiClient.getBaseUrl() + "v3/defi/transaction/approve?contractToApprove=" + contract
            if (coinId != null) url += "&coinId=$coinId"
            if (wallet != null) url += "&walletAddress=$wallet"
            ApiClient.getInstance().getWithHeaders(url, ApiClient.headersWithAuth(), WalletTransactionCallback(continuation))
        }
        return DefiTransactionDetails(transaction, null)
    }

    /**
     * The coins a DeFi action can pick (SyviNixCoinViewModel): GET v4/defi/token/list with the network in the
     * "blockchain" header and the typed text as "keyword", read by DefiResponseCallback's token-list mode (not cached,
     * unlike the balances' mode 1) into DefiCoinResponseModel.
     */
    suspend fun fetchTokens(blockchain: String?, keyword: String?): DefiCoinResponseModel =
        suspendCoroutine<Any?> { continuation ->
            var url = ApiClient.getBaseUrl() + "v4/defi/token/list"
            // Without a keyword, none is sent.
            if (keyword != null) url += "?keyword=" + URLEncoder.encode(keyword, "UTF-8")
            val headers = ApiClient.headersWithAuth()
            blockchain?.let { headers["blockchain"] = it }
            ApiClient.getInstance().getWithHeaders(url, headers, DefiResponseCallback(this as SyviNixRepository, continuation, 6))
        } as DefiCoinResponseModel

    /**
     * The coins the wallet [walletAddress] holds (GET v4/defi/token/balances/{address}, the network in the "blockchain"
     * header), as the R8 copy of this repository asks them; DefiResponseCallback mode 1 reads and keeps them.
     */
    suspend fun fetchBalances(blockchain: String?, walletAddress: String): DefiCoinResponseModel =
        suspendCoroutine<Any?> { continuation ->
            val headers = ApiClient.headersWithAuth()
            blockchain?.let { headers["blockchain"] = it }
            ApiClient.getInstance().getWithHeaders(ApiClient.getBaseUrl() + "v4/defi/token/balances/" + walletAddress, headers,
                DefiResponseCallback(this as SyviNixRepository, continuation, 1))
        } as DefiCoinResponseModel

    /** [getDefiSwapEstimation] in the form the swap's jobs call it (no portfolio: no network). */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchSwapEstimate(params: SwapEstimationRequestDTO, blockchain: String?): List<SwapEstimationModel> =
        getDefiSwapEstimation(params, blockchain.orEmpty()) as List<SwapEstimationModel>

    companion object {
        /** The repository the app's graph injects (Hilt's, written by hand): SyviNixRepository. */
        @JvmStatic
        fun provide(): DefiRepository {
            val context = App.getAppContext()!!
            val settings = UserSettings.get()
            val rates = DefiDtoMapper.SwapRateMapper(OverviewMapper(settings, 0), settings, StringProvider(context))
            return SyviNixRepository(
                Gson(), context.packageManager, DefiCoinMapper(settings), PortfolioMapper(), DefiDtoMapper(rates), SessionStore()
            )
        }
    }
}
