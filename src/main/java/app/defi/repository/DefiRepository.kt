package app.defi.repository

import app.defi3.DefiApproveAllowanceModel
import app.swap.dto.DefiApproveAllowanceRequestDTO
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.google.gson.Gson
import com.fenmetix.crypto.defi.repository.AllowanceCallback
import com.fenmetix.crypto.defi.repository.WalletTransactionCallback
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

/**
 * Portfolio actions (DeFi), as PortfolioSelectionViewModel holds them, and the token approvals DefiApproveViewModel
 * and ApprovalDetailsFetcher ask for (members written from those callers).
 */
open class DefiRepository {

    val gson = Gson()

    /**
     * The approval transaction the wallet signs so [contract] may spend the token (GET v3/defi/transaction/approve,
     * the chain [network] as a header), as DefiApproveViewModel.buildApproveRequest asks for it.
     */
    suspend fun startApproval(contract: String?, wallet: String?, network: String?): DefiTransactionDetails {
        val transaction = suspendCoroutine<WalletTransactionItem?> { continuation ->
            var url = ApiClient.getBaseUrl() + "v3/defi/transaction/approve?contractToApprove=" + contract
            if (wallet != null) url += "&walletAddress=$wallet"
            val headers = ApiClient.headersWithAuth()
            network?.let { headers["blockchain"] = it }
            ApiClient.getInstance().getWithHeaders(url, headers, WalletTransactionCallback(continuation))
        }
        return DefiTransactionDetails(transaction, null)
    }

    /**
     * The allowance the request's wallet gave its contract (GET v3/defi/approve/allowance with the request as the
     * query; [combined] asks the `/combined` form of the first commit's SyviNixRepository.fetchAllowance).
     */
    suspend fun fetchAllowance(combined: Boolean, request: DefiApproveAllowanceRequestDTO): DefiApproveAllowanceModel =
        suspendCoroutine { continuation ->
            val base = ApiClient.getBaseUrl() + "v3/defi/approve/allowance"
            val url = (if (combined) "$base/combined" else base) + ApiClient.toQueryString(gson.toJson(request))
            ApiClient.getInstance().getWithAuthHeaders(url, AllowanceCallback(continuation, this, request))
        }
}
