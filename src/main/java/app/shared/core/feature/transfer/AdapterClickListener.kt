package app.shared.core.feature.transfer

import android.content.Intent
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.portfolio.transfer.ChooseTransferCoinActivity
import com.fenmetix.crypto.portfolio.transfer.SendTransactionActivity

/** A coin chosen to send: the send screen for it in the same portfolio (request 100). */
class AdapterClickListener(private val activity: ChooseTransferCoinActivity) : (PortfolioItem) -> Unit {
    override fun invoke(item: PortfolioItem) {
        activity.startActivityForResult(
            Intent(activity, SendTransactionActivity::class.java)
                .putExtra("EXTRA_PORTFOLIO_ID", activity.portfolioId)
                .putExtra("EXTRA_COIN", item.getPortfolioCoin()),
            100
        )
    }
}
