package portfolio

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio_v2.model.ConnectionModel

/**
 * Written from SwapFragment, its one caller: the wallet (connection and address) added while buying a token, told
 * to an open swap sheet.
 */
object ActionPortfolioViewModel {
    class PortfolioPair(val connectionModel: ConnectionModel?, val address: String?)

    val portfolioPairAddedForBuyTokenFlow = MutableLiveData<PortfolioPair>()
}
