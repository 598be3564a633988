/*
 * Drives an earn-pool withdrawal screen on top of DefiApproveViewModel. onStart asks for approval
 * of the pool token, and onStop fetches the pool for the wallet. setAmount converts an amount into
 * feeLiveData by the ratio of two coin prices. withdraw builds a GET request to the withdraw
 * endpoint from whichever of wallet, coin, amount and pool id are set.
 */
package app.defi4

import app.callbacks2.ResponseCallback
import app.defi.approve.DefiApproveViewModel
import app.mapping.FilterPortfoliosUseCase
import app.portfolio2.PortfolioResponseCallback2
import net.api.ApiClient
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import java.math.BigDecimal
import java.math.RoundingMode

class EarnWithdrawViewModel(val model: FilterPortfoliosUseCase) : DefiApproveViewModel() {

    /** The pool's rows (PortfolioResponseCallback2 kind 10): its token; the sheet lists none. */
    val poolItems = MutableLiveData<List<Any>>()

    val poolMapper = PoolItemMapper()

    fun updateItems(items: List<Any>) {
        poolItems.value = items
    }

    /**
     * Approval starts only once a target coin is set; the pool token id passed may still be null.
     */
    override fun onStart() {
        if (targetCoin != null) {
            startApproval(this, earnPoolModel?.poolToken?.id)
        }
    }

    override fun onStop() {
        val poolToken = earnPoolModel?.poolToken
        // Without a pool id no request is sent.
        earnPoolModel?.id?.let { poolId ->
            ApiClient.getInstance().getDefiEarnPool(
                poolId,
                portfolioModel?.walletAddress,
                PortfolioResponseCallback2(
                    this,
                    poolId,
                    poolToken,
                    10
                )
            )
        }
    }

    /**
     * The result is amount × primary ÷ secondary, cut to 8 decimals rounding down: 2 at prices 3
     * over 4 gives 1.50000000, and 1 at 1 over 3 gives 0.33333333. If either price is missing or
     * not above zero, feeLiveData keeps its old value.
     */
    override fun setAmount(amount: BigDecimal) {
        val defaultValue = BigDecimal(0.0)
        val primary = primaryCoinPrice
        val secondary = secondaryCoinPrice
        if (primary != null
            && primary.compareTo(defaultValue) > 0
            && secondary != null
            && secondary.compareTo(defaultValue) > 0
        ) {
            val mul = amount.multiply(primary)
            if (mul != null) {
                feeLiveData.value = mul.divide(
                    secondary,
                    8,
                    RoundingMode.DOWN
                )
            }
        }
    }

    fun withdraw(amount: BigDecimal) {
        // Disabled before the request goes out; this method does not turn it back on.
        setEnabled(false)
        val apiClient = ApiClient.getInstance()
        val selectedBlockchain = blockchain
        val walletAddress = actionModel?.walletAddress
        val identifier = targetCoin?.identifier
        val stringValue = amount.toString()
        val v = earnPoolModel?.id
        val responseCallback = ResponseCallback(
            this,
            19
        )

        // Every query parameter is appended only when its value is non-null, so the separators
        // depend on which values are present; the first parameter present starts with "?" and
        // the rest with "&".
        var url: String = ApiClient.getBaseUrl() + "v3/defi/earn/withdraw/"
        // With no wallet address, coin btc, amount 1.5 and pool 7, the URL ends in
        // withdraw/?coinId=btc&amount=1.5&poolId=7.
        if (walletAddress != null) {
            url = url + "?walletAddress=" + walletAddress
        }
        if (identifier != null) {
            url = url + (if ("?" in url) "&" else "?") + "coinId=" + identifier
        }
        if (stringValue != null) {
            url = url + (if ("?" in url) "&" else "?") + "amount=" + stringValue
        }
        if (v != null) {
            url = url + (if ("?" in url) "&" else "?") + "poolId=" + v
        }

        val headersWithAuth = ApiClient.headersWithAuth()
        // The blockchain header is added only when a chain is selected.
        selectedBlockchain?.let { headersWithAuth["blockchain"] = it }

        apiClient.getWithHeaders(
            url,
            headersWithAuth,
            responseCallback
        )
    }
}

/** A loaded pool as its rows (PortfolioResponseCallback2 kind 10), the token it holds. */
class PoolItemMapper {
    fun map(pool: EarnPoolModel): List<Any> = listOfNotNull(pool.poolToken)
}
