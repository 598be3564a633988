package com.fenmetix.crypto.trade.handlers

import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.trading.fiat.SupportedPortfoliosForFiatActivity
import com.fenmetix.crypto.util.Utils

/** The portfolios came: the list shows them by group. */
class DepositSuccessHandler(private val activity: SupportedPortfoliosForFiatActivity) :
    (List<TradePortfolio>, List<TradePortfolio>, List<TradePortfolio>) -> Unit {
    override fun invoke(csWallets: List<TradePortfolio>, exchanges: List<TradePortfolio>, wallets: List<TradePortfolio>) {
        activity.dismissProgress()
        activity.adapter.setPortfolios(csWallets, exchanges, wallets)
    }
}

/** The portfolios could not be loaded: the backend's message shows. */
class DepositFailureHandler(private val activity: SupportedPortfoliosForFiatActivity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        activity.dismissProgress()
        Utils.showServerError(activity, error)
    }
}

/** The wallet was created: the portfolios are loaded again, with it. */
class PinSuccessHandler(private val activity: SupportedPortfoliosForFiatActivity) : () -> Unit {
    override fun invoke() = activity.loadDepositPortfolios()
}

/** The wallet could not be created: the backend's message shows. */
class PinFailureHandler(private val activity: SupportedPortfoliosForFiatActivity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        activity.dismissProgress()
        Utils.showServerError(activity, error)
    }
}

/** After the rating prompt, shown or not, the screen loads the portfolios to send to. */
class ReviewCallback(private val activity: SupportedPortfoliosForFiatActivity) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) = activity.loadDepositPortfolios()
}
