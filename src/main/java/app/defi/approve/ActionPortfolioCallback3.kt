/*
 * Turns a callback value into screen and view model updates, with the branch chosen by kind. Kind
 * 0 takes an amount, passes it to the fragment, requests a deposit quote built from the view
 * model's coin, wallet, pool and blockchain, and shows or hides two layouts depending on whether
 * the amount is positive. Any other kind takes a loading flag, toggles a label, sets its currency
 * sign and pushes the current gas price, or zero, into the view model's amount.
 */
package app.defi.approve

import app.defi4.CoinDetailViewModel
import app.defi4.DefiResponseCallback
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import net.api.ApiClient
import java.math.BigDecimal

/**
 * scope supplies every query value and the blockchain header for the quote request, so it must be
 * filled before an amount arrives.
 */
class ActionPortfolioCallback3(val fragment: ActionPortfolioFragment, val scope: CoinDetailViewModel, val kind: Int) : Function1<Any?, Unit> {
    public override fun invoke(value: Any?) {
        when (this.kind) {
            0 -> {
                val decimal = value as BigDecimal?
                if (decimal != null) {
                    this.fragment.onAmountChanged(decimal)
                    // compareTo ignores scale, so 0.00 counts as zero and hides the layouts; only
                    // amounts strictly above zero give 1.
                    val visible = if (decimal.compareTo(BigDecimal(0.0)) > 0) 1 else 0
                    // toPlainString keeps exponent notation out of the URL, e.g. 1E+3 is sent as
                    // 1000.
                    val str = decimal.toPlainString()

                    // Without a source coin no quote is requested, but the visibility below is
                    // still updated.
                    val coinInfo = this.scope.sourceCoin
                    if (coinInfo != null) {
                        val instance2 = ApiClient.instance
                        val str2 = this.scope.blockchain
                        val address = this.scope.actionModel?.walletAddress
                        val callBack = DefiResponseCallback(this.scope, 1)
                        val sb = StringBuilder()
                        sb.append(ApiClient.baseUrl)
                        sb.append("v3/defi/earn/deposit/quote?")
                        // Each parameter is prefixed with "&", so a full URL reads like
                        // "...quote?&walletAddress=w&coinId=c&amount=1.5&poolId=7"; only amount is
                        // always present.
                        var base = sb.toString()
                        if (address != null) base = base + "&walletAddress=" + address
                        val str6 = coinInfo.identifier
                        if (str6 != null) base = base + "&coinId=" + str6
                        var url = base + "&amount=" + str
                        val str7 = this.scope.earnPoolModel
                        val id = if (str7 != null) str7.id else null
                        if (id != null) url = url + "&poolId=" + id
                        val headers = ApiClient.headersWithAuth()
                        // The blockchain header is added only when set; the response goes to
                        // DefiResponseCallback with kind 1 on the same scope.
                        if (str2 != null) headers["blockchain"] = str2
                        instance2.getWithHeaders(url, headers, callBack)
                    }

                    val resultsHint = this.fragment.binding!!.earnEstimationAllocationLayout
                    var visibility: Int
                    if (visible != 0) {
                        // 0 and 8 are View.VISIBLE and View.GONE.
                        visibility = 0
                    } else {
                        visibility = 8
                    }
                    resultsHint.setVisibility(visibility)

                    val group = this.fragment.binding!!.gasSettingsGroup
                    if (visible != 0) {
                        visibility = 0
                    } else {
                        visibility = 8
                    }
                    group.setVisibility(visibility)
                }
            }
            else -> {
                // Any kind other than 0 must deliver a non-null Boolean, and the scope must be an
                // DefiApproveViewModel, or the casts throw.
                val isGasLoading = value as Boolean
                val fragment = this.fragment
                val scope = this.scope as DefiApproveViewModel

                val priceLoader = fragment.binding!!.labelDefiFromInputSymbol
                priceLoader.setVisibility(if (isGasLoading) 0 else 8)
                fragment.binding!!.labelDefiFromInputSymbol.setText(scope.userSettings.getCurrencySign(null))

                // Until a gas price has been posted, the amount falls back to zero.
                val gasPrice = scope.gasPriceLiveData.value as BigDecimal?
                scope.setAmount(gasPrice ?: BigDecimal(0.0))
            }
        }
    }
}
