package topcoins

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.home.CoinClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import formatting.CurrencyFormatter
import home.model.NewHomeCoinModel
import java.util.Locale

/**
 * Rows of the new home page's coin lists: rank, icon, name, symbol, price in the row's currency and
 * the 24h change; a tap opens the coin's details (app.home.CoinClickListener). (app.home.TopCoinsAdapter
 * is the fuller copy; it waits on its row binding and the shared diff callback.)
 */
class TopCoinsAdapter(val userSettings: UserSettings) :
    ListAdapter<NewHomeCoinModel, TopCoinsAdapter.Holder>(object : DiffUtil.ItemCallback<NewHomeCoinModel>() {
        override fun areItemsTheSame(old: NewHomeCoinModel, new: NewHomeCoinModel) = old.coin.identifier == new.coin.identifier
        override fun areContentsTheSame(old: NewHomeCoinModel, new: NewHomeCoinModel) = old == new
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_home_coin, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position), userSettings)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val rank: TextView = view.findViewById(R.id.label_coin_rank)
        private val icon: ImageView = view.findViewById(R.id.image_coin_icon)
        private val name: TextView = view.findViewById(R.id.label_coin_name)
        private val symbol: TextView = view.findViewById(R.id.label_coin_symbol)
        private val price: TextView = view.findViewById(R.id.label_coin_price)
        private val change: TextView = view.findViewById(R.id.label_coin_change)
        private val divider: View = view.findViewById(R.id.view_new_home_coins_divider)
        val context: Context = view.context
        /** The row's model of the last bind; the row click reads it when tapped. */
        var item: Any? = null

        init { view.setOnClickListener(CoinClickListener(viewHolder = this, clickType = 0)) }

        fun bind(model: NewHomeCoinModel, userSettings: UserSettings) {
            item = model
            val coin = model.coin
            rank.text = coin.rank.toString()
            Coin.loadIconInto(coin, icon)
            name.text = coin.displayName
            symbol.text = coin.symbol
            // A coin that is itself the user's currency is priced in USD, not against itself.
            val currency = if (coin.symbol == model.currency) "USD" else model.currency
            price.text = CurrencyFormatter.format(currency, coin.getPriceConverted(currency, userSettings.getRate(currency)))
            val percent = coin.getPercentChange24H(currency)
            change.text = String.format(Locale.US, "%+.2f%%", percent)
            change.setTextColor(if (percent >= 0) Color.rgb(0x2E, 0x9E, 0x4F) else Color.rgb(0xD6, 0x3A, 0x3A))
            divider.visibility = if (model.hideDivider) View.GONE else View.VISIBLE
        }
    }
}
