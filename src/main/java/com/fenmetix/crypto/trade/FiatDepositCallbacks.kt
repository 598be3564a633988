/*
 * Carries two backend answers to the fiat deposit screen's handlers. DepositResponseCallback
 * passes the raw body to a throwaway GetFiatCryptoDepositPortfoliosResponse, which splits it into
 * three portfolio groups. PinResponseCallback reports only success or failure. A failure message,
 * whether from the transport or from parsing, goes to the same failure handler.
 */
package com.fenmetix.crypto.trade

import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.server.response_kt.GetFiatCryptoDepositPortfoliosResponse
import com.fenmetix.crypto.trade.handlers.DepositFailureHandler
import com.fenmetix.crypto.trade.handlers.DepositSuccessHandler
import com.fenmetix.crypto.trade.handlers.PinFailureHandler
import com.fenmetix.crypto.trade.handlers.PinSuccessHandler
import net.api.ResponseCallback

/** The portfolios a fiat purchase can send the coins to, read as [GetFiatCryptoDepositPortfoliosResponse] reads them. */
class DepositResponseCallback(private val onFailure: DepositFailureHandler, private val onSuccess: DepositSuccessHandler) : ResponseCallback() {

    /**
     * The parser object lives only for this call, and its own onError feeds the failure handler.
     */
    override fun onResponse(response: String) = object : GetFiatCryptoDepositPortfoliosResponse() {
        override fun onResponse(pCsWallets: List<TradePortfolio>, pExchanges: List<TradePortfolio>, pWallets: List<TradePortfolio>) =
            onSuccess(pCsWallets, pExchanges, pWallets)

        override fun onError(pMessage: String?) = onFailure(pMessage)
    }.onResponse(response)

    override fun onError(error: String?) = onFailure(error)
}

/** The app's own wallet was created with the PIN, or not. */
class PinResponseCallback(private val onSuccess: PinSuccessHandler, private val onFailure: PinFailureHandler) : ResponseCallback() {

    /**
     * The body is not read, so any answer counts as success.
     */
    override fun onResponse(response: String) = onSuccess()

    override fun onError(error: String?) = onFailure(error)
}
