package jd

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.di2.AlertRepository
import app.mappers.CreateOrEditAlertModelMapper
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.custom_alerts.NFTCollectionCustomAlertsFragment
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import net.api.ResponseCallback

// The collection alerts page's row tap, its observers and the answer to its alerts request
// (home.alerts.custom_alerts.NFTCollectionCustomAlertsFragment).

/** A tapped alert opens the alert form on it. */
class AlertItemListener(private val fragment: NFTCollectionCustomAlertsFragment) : (AlertModel) -> Unit {
    override fun invoke(alert: AlertModel) {
        fragment.startActivity(
            Intent(fragment.requireContext(), CreateAlertActivity::class.java)
                .putExtra("EXTRA_CREATE_EDIT_ALERT_MODEL", CreateOrEditAlertModelMapper().map(alert))
        )
    }
}

/** The collection's alerts fill the list. */
class AlertsListObserver(private val fragment: NFTCollectionCustomAlertsFragment) : Observer<List<AlertModel>> {
    override fun onChanged(value: List<AlertModel>) {
        fragment.adapter.submitList(value)
    }
}

/** No alerts: the empty state in place of the list. */
class EmptyStateObserver(private val fragment: NFTCollectionCustomAlertsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.binding.emptyAlertsLayout.root.visibility = if (value) View.VISIBLE else View.GONE
        fragment.binding.alertsList.visibility = if (value) View.GONE else View.VISIBLE
    }
}

/** The loader shows and runs while the alerts load. */
class LoadingStateObserver(private val fragment: NFTCollectionCustomAlertsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.binding.loaderView.visibility = if (value) View.VISIBLE else View.GONE
        if (value) fragment.loaderAnimation?.start() else fragment.loaderAnimation?.stop()
    }
}

/** The create button is offered once the page knows its collection. */
class NftInfoObserver(private val fragment: NFTCollectionCustomAlertsFragment) : Observer<NFTCollectionAlertModel?> {
    override fun onChanged(value: NFTCollectionAlertModel?) {
        fragment.binding.createAlertContainer.visibility = if (value?.id != null) View.VISIBLE else View.GONE
    }
}

/** A failed request or switch: the server's message. */
class ErrorObserver(private val fragment: NFTCollectionCustomAlertsFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (!value.isNullOrEmpty()) Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_SHORT).show()
    }
}

/** The answer to `v3/alerts?nftCollectionId=`: the alerts, as the Alerts lists read them. */
class NftCollectionCallback(private val viewModel: NftCollectionCustomAlertsViewModel) : ResponseCallback() {
    override fun onResponse(response: String) {
        val alerts = runCatching { AlertRepository().parseAlerts(response) }
        alerts.exceptionOrNull()?.let { viewModel.onAlertsFailed(it.message) } ?: viewModel.onAlertsLoaded(alerts.getOrThrow())
    }

    override fun onError(error: String?) = viewModel.onAlertsFailed(error)
}
