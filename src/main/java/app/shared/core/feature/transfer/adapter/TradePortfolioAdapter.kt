package app.shared.core.feature.transfer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.TradePortfolio
import com.fenmetix.crypto.trading.adapter.holder.PortfolioViewHolder

/**
 * The portfolios a coin can be sent to (SelectPortfolioActivity): one
 * item_trade_portfolio row each (icon, name, balance in [currency]), bound by the trading screens'
 * PortfolioViewHolder; a tap hands the portfolio to [onPortfolioSelected].
 */
class TradePortfolioAdapter(
    private val context: Context,
    private val currency: Constants.Currency,
    private val userSettings: UserSettings,
    private val coin: Coin,
    private val onPortfolioSelected: (TradePortfolio) -> Unit
) : RecyclerView.Adapter<PortfolioViewHolder>() {

    private val portfolios = ArrayList<TradePortfolio>()

    fun setPortfolios(list: List<TradePortfolio>) {
        portfolios.clear()
        portfolios.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = portfolios.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioViewHolder =
        PortfolioViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_portfolio, parent, false))

    override fun onBindViewHolder(holder: PortfolioViewHolder, position: Int) {
        holder.hideLoading()
        holder.bind(currency, userSettings, portfolios[position], onPortfolioSelected)
    }
}
