package portfolio

import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.portfolio_v2.model.ConnectionModel

/** The wallet (connection and address) added while buying a token, told to an open swap sheet (SwapFragment). */
object ActionPortfolioViewModel {
    class PortfolioPair(val connectionModel: ConnectionModel?, val address: String?)

    val portfolioPairAddedForBuyTokenFlow = MutableLiveData<PortfolioPair>()
}
