/*
 * Shows home-page coins through a ListAdapter diffed by RewardsDiffCallback(4), handing the same
 * UserSettings to every holder it creates.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import home.model.NewHomeCoinModel
import app.loyalty.rewards.RewardsDiffCallback
import app.ui.binding.DashboardBinding
import com.fenmetix.crypto.models.UserSettings

class TopCoinsAdapter(val userSettings: UserSettings): ListAdapter<NewHomeCoinModel, TopCoinViewHolder>(RewardsDiffCallback(4)) {

    /**
     * Ids follow the coin's hashCode, so two coins with equal hashes share an id.
     */
    override fun getItemId(position: Int): Long { return getItem(position).coin.hashCode().toLong() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopCoinViewHolder {
        return TopCoinViewHolder(userSettings, DashboardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: TopCoinViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun setHasStableIds(hasStableIds: Boolean) {
        // Ids are always stable, whatever the caller asks for.
        super.setHasStableIds(true)
    }

}
