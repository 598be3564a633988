/*
 * Shows a fragment's alerts as rows and turns a tap into a small menu. The fragment pushes each
 * new list through updateItems, and every bind fills the coin, condition and frequency labels and
 * re-attaches the row's click. Delete goes straight to the fragment's view model. Edit needs the
 * view model's alertModels, filled by the same load that produced the alerts, to find the matching
 * form model before it starts CreateAlertActivity.
 */
package customalerts

import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.mappers.CreateOrEditAlertModelMapper
import com.fenmetix.crypto.ConditionType
import com.fenmetix.crypto.FrequencyType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.custom_alerts.CustomAlertsFragment
import com.fenmetix.crypto.models.Alert

/**
 * Rows of the alerts list of [CustomAlertsFragment]: the alert's coin, its condition and how often it
 * fires; a tap offers to delete it or to edit it in its form.
 */
class CustomAlertsAdapter(private val fragment: CustomAlertsFragment) :
    RecyclerView.Adapter<CustomAlertsAdapter.AlertViewHolder>() {

    /**
     * The adapter's own copy of the list; updateItems replaces it wholesale instead of keeping the
     * caller's list.
     */
    private val items = ArrayList<Alert>()

    fun updateItems(alerts: List<Alert>) {
        items.clear()
        items.addAll(alerts)
        // The whole list changes at once and no diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder =
        AlertViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_alert, parent, false))

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) = holder.bind(items[position])

    inner class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val coinLabel: TextView = view.findViewById(R.id.label_custom_alert_coin)
        private val conditionLabel: TextView = view.findViewById(R.id.label_custom_alert_condition)
        private val frequencyLabel: TextView = view.findViewById(R.id.label_custom_alert_frequency)

        fun bind(alert: Alert) {
            val context = itemView.context
            val coin = alert.coin
            // a total market cap alert is on no coin: titled as AlertsAdapter.getTitle does
            coinLabel.text = if (alert.alertType == AlertType.TotalMarketCap) context.getString(R.string.total_market_cap)
                else if (coin != null) "${coin.name} (${coin.symbol})" else alert.coinSymbol
            // Less, Increased, Decreased and Changed get their own wording; any other condition
            // value falls through to "more than".
            val condition = when (alert.conditionType) {
                ConditionType.Less -> R.string.label_alert_less_than
                ConditionType.Increased -> R.string.label_alert_increased_by
                ConditionType.Decreased -> R.string.label_alert_decreased_by
                ConditionType.Changed -> R.string.label_alert_changed_by
                else -> R.string.label_alert_more_than
            }
            // The chosen string is a format whose placeholder takes the alert's change as
            // getChangeDisplayName renders it.
            conditionLabel.text = context.getString(condition, alert.getChangeDisplayName())
            frequencyLabel.setText(
                if (alert.frequencyType == FrequencyType.Persistent) R.string.label_alert_persistent
                else R.string.label_alert_once
            )
            // The listener is set on every bind, so a recycled row always acts on the alert it now
            // shows, not the one it showed before.
            itemView.setOnClickListener { showActions(it, alert) }
        }

        private fun showActions(anchor: View, alert: Alert) {
            val menu = PopupMenu(anchor.context, anchor)
            // Item id 0 is Delete and id 1 is Edit; the click handler checks only for id 1, so any
            // other id deletes.
            menu.menu.add(0, 0, 0, R.string.label_delete)
            menu.menu.add(0, 1, 1, R.string.action_edit)
            menu.setOnMenuItemClickListener {
                if (it.itemId == 1) openForm(alert) else fragment.viewModel.deleteAlert(alert)
                false
            }
            menu.show()
        }

        /**
         * Edit: the alert opens in CreateAlertActivity's form on its create-or-edit model, as the Alerts tab's
         * BaseCustomAlertsFragment.openAlertForm opens it; the fragment reloads the list when it resumes.
         */
        private fun openForm(alert: Alert) {
            // Matches the form model by the alert's objectId; when alertModels is empty, for
            // example after its parse failed, or nothing matches, Edit does nothing.
            val model = fragment.viewModel.alertModels.firstOrNull { it.id == alert.objectId } ?: return
            // The mapped model travels as a Parcelable extra; the cast throws if the mapper's
            // result is not Parcelable.
            fragment.startActivity(
                Intent(fragment.requireContext(), CreateAlertActivity::class.java)
                    .putExtra("EXTRA_CREATE_EDIT_ALERT_MODEL", CreateOrEditAlertModelMapper().map(model) as Parcelable)
            )
        }
    }
}
