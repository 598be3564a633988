package app.placeholder

import android.view.View
import android.widget.TextView
import app.holdings.CoinTopTraderModel
import app.holders.BaseViewHolder
import app.ui.binding.DashboardBinding2
import sytevo.TopTradersStateObserver

/**
 * One trader of a coin's top-traders list (written from its caller, TopTradersAdapter): position,
 * name (its shortened address under it when it has an ENS name), return and profit; a tap hands the
 * wallet's address to the screen's listener, which opens it in the wallet explorer.
 */
class TopTradersViewHolder(
    private val binding: DashboardBinding2,
    private val listener: TopTradersStateObserver,
) : BaseViewHolder<DashboardBinding2, CoinTopTraderModel>(binding) {

    init {
        binding.root.setOnClickListener { boundItem?.let { listener(it.address) } }
    }

    override fun bind(item: CoinTopTraderModel) {
        super.bind(item)
        (binding.primaryView as TextView).text = item.position
        (binding.secondaryView as TextView).text = item.name
        (binding.tertiaryView as TextView).apply {
            text = item.subName
            visibility = if (item.showSubName) View.VISIBLE else View.GONE
        }
        (binding.quaternaryView as TextView).apply {
            text = item.formattedProfitLoss
            isSelected = item.profit >= 0
        }
        (binding.quinaryView as TextView).text = item.formattedAmount
    }
}
