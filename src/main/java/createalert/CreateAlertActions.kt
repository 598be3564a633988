/*
 * Turns a callback value into an action on CreateAlertActivity, and the kind fixed at construction
 * picks which one. Kind 0 opens the currency picker through currencyLauncher. Kind 1 opens the NFT
 * collection search through nftCollectionLauncher. Any other kind stores and applies an alert
 * model.
 */
package createalert

import app.mapping.CurrencyIntentFactory
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.activity.NFTCollectionAlertSearchActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader
import android.content.Intent
import android.os.Bundle

class CreateAlertActions(
    private val activity: CreateAlertActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * p1 is cast to the type that kind expects. A null loader for kind 0 or a null model for other
     * kinds fails at the !!, while kind 1 passes a null id into the bundle.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val options = (p1 as CurrencyLoader?)
                val factory = CurrencyIntentFactory()
                factory.createIntent(this.activity, options!!, false).also { activity.currencyLauncher.launch(it, null) }
            }
            1 -> {
                val s = (p1 as String?)
                val bundle = Bundle()
                bundle.putString("extra_nft_collection_id", s)
                Intent(activity, NFTCollectionAlertSearchActivity::class.java).apply {
                    putExtras(bundle)
                }.also { activity.nftCollectionLauncher.launch(it, null) }
            }
            else -> {
                val createOrEditAlertModel = (p1 as CreateOrEditAlertModel?)
                // Puts the model in the activity's intent before applying it, under the same key
                // the result handler reads.
                activity.intent.putExtra("extra_create_edit_alert_model", createOrEditAlertModel)
                activity.applyAlertModel(createOrEditAlertModel!!)
            }
        }
    }

}
