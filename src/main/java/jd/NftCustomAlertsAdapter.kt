package jd

import alerts.AlertViewHolder
import alerts.AlertsAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.MultiTypeDiffCallback
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.models.Coin

/**
 * An NFT collection's alerts (NFTCollectionCustomAlertsFragment) as the alert rows of the Alerts lists
 * (alerts.AlertsAdapter's row and AlertViewHolder); a tap goes to [clickListener], a switch to [alertHandler].
 */
class NftCustomAlertsAdapter(
    coin: Coin?,
    clickListener: (AlertModel) -> Unit,
    alertHandler: (AlertModel, Boolean) -> Unit,
) : ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(7)) {

    /** Makes the rows; the collection page has no notification hint to open. */
    private val rows = AlertsAdapter(coin, alertHandler, clickListener, {})

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AlertViewHolder).bind(getItem(position))
    }
}
