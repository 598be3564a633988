package app.defi.repository

import app.defi3.DefiApproveAllowanceModel
import app.swap.dto.DefiApproveAllowanceRequestDTO
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.google.gson.Gson
import defi.dto.DefiApproveAllowanceDTO
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.ResponseCallback

/**
 * Portfolio actions (DeFi), as PortfolioSelectionViewModel holds them, and the token approvals DefiApproveViewModel
 * and ApprovalDetailsFetcher ask for (members written from those callers).
 */
class DefiRepository {

    private val gson = Gson()

    /**
     * The approval transaction the wallet signs so [contract] may spend the token (GET v3/defi/transaction/approve,
     * the chain [network] as a header), as DefiApproveViewModel.buildApproveRequest asks for it.
     */
    suspend fun startApproval(contract: String?, wallet: String?, network: String?): DefiTransactionDetails =
        suspendCoroutine { continuation ->
            var url = ApiClient.getBaseUrl() + "v3/defi/transaction/approve?contractToApprove=" + contract
            if (wallet != null) url += "&walletAddress=$wallet"
            val headers = ApiClient.headersWithAuth()
            network?.let { headers["blockchain"] = it }
            ApiClient.getInstance().getWithHeaders(url, headers, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    try {
                        continuation.resume(DefiTransactionDetails(gson.fromJson(response, WalletTransactionItem::class.java), null))
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                }

                override fun onError(error: String?) = continuation.resumeWithException(Exception(error))
            })
        }

    /**
     * The allowance the request's wallet gave its contract (GET v3/defi/approve/allowance with the request as the
     * query; [combined] asks the `/combined` form of the first commit's SyviNixRepository.fetchAllowance).
     */
    suspend fun fetchAllowance(combined: Boolean, request: DefiApproveAllowanceRequestDTO): DefiApproveAllowanceModel? =
        suspendCoroutine { continuation ->
            val base = ApiClient.getBaseUrl() + "v3/defi/approve/allowance"
            val url = (if (combined) "$base/combined" else base) + ApiClient.toQueryString(gson.toJson(request))
            ApiClient.getInstance().getWithAuthHeaders(url, object : ResponseCallback() {
                override fun onResponse(response: String) {
                    try {
                        val dto = gson.fromJson(response, DefiApproveAllowanceDTO::class.java)
                        continuation.resume(dto?.let { DefiApproveAllowanceModel(it.amount, it.contractAddress, it.pending == true, it.txHash) })
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                }

                override fun onError(error: String?) = continuation.resumeWithException(Exception(error))
            })
        }
}
