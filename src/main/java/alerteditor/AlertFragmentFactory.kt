package alerteditor

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.NFTPriceAlertFragment
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel

/**
 * The form CreateAlertActivity shows for an explicit create-or-edit model (its
 * EXTRA_CREATE_EDIT_ALERT_MODEL): the form of the model's alert type, with the model as its argument: the
 * price limit, volume, total market cap or NFT floor price form.
 */
object AlertFragmentFactory {

    @JvmStatic
    fun create(model: CreateOrEditAlertModel?): Fragment {
        requireNotNull(model) { "CreateOrEditAlertModel null is not supported" }
        val fragment = when (model.alertType) {
            AlertType.TotalMarketCap -> CreateMarketCapAlertFragment()
            AlertType.Volume -> CreateVolumeAlertFragment()
            AlertType.PriceLimit -> CreatePriceLimitAlertFragment()
            AlertType.NftFloorPrice -> NFTPriceAlertFragment()
        }
        fragment.arguments = Bundle().apply { putParcelable(CreateMarketCapAlertFragment.EXTRA_MODEL, model) }
        return fragment
    }
}
