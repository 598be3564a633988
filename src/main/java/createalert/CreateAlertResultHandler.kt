/*
 * Handles the results of screens launched from CreateAlertActivity, and kind picks the branch.
 * Kind 0 reads a picked Coin and saves it into the creator's current alert model. Any other kind
 * reads a whole CreateOrEditAlertModel and applies it. Any result other than OK finishes the
 * activity.
 */
package createalert

import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import alerts.AlertCreator
import portfolio.AlertModelExtras
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.Coin
import currency.CurrencyExtras
import activityresult.ResultListener

class CreateAlertResultHandler(
    private val activity: CreateAlertActivity,
    private val kind: Int,
) : ResultListener {
    override fun onActivityResult(p0: Any) {
        val activityResult = p0 as ActivityResult
        when (kind) {
            0 -> {
                // -1 is Activity.RESULT_OK; cancel or any other code closes the screen.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    var coin: Any? = null
                    if (data != null && data.hasExtra("EXTRA_KEY_CURRENCY")) {
                        // On API 34 and above the extra is read through CurrencyExtras, and below
                        // that through getParcelableExtra. In either case a value that is not a
                        // Coin becomes null.
                        coin = if (Build.VERSION.SDK_INT > 33) {
                            CurrencyExtras.getCurrency(data) as? Coin
                        } else {
                            data.getParcelableExtra<Parcelable>("EXTRA_KEY_CURRENCY") as? Coin
                        }
                    }
                    // If the coin or the creator's model is missing, nothing is saved and the
                    // screen stays open.
                    if (coin is Coin) {
                        val creator: AlertCreator = this.activity.alertCreator()
                        val model: CreateOrEditAlertModel? = creator.model
                        if (model != null) {
                            model.coin = coin
                            creator.save()
                        }
                    }
                } else {
                    this.activity.finish()
                }
            }
            else -> {
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    val createOrEditAlertModel = if (data != null) {
                        if (Build.VERSION.SDK_INT > 33) {
                            AlertModelExtras.getAlertModel(data) as CreateOrEditAlertModel?
                        } else {
                            data.getParcelableExtra<Parcelable>("extra_create_edit_alert_model") as? CreateOrEditAlertModel
                        }
                    } else {
                        null
                    }
                    if (createOrEditAlertModel != null) {
                        // The result intent replaces the activity's intent, so later reads of that
                        // intent see the returned model.
                        this.activity.intent = activityResult.data
                        this.activity.applyAlertModel(createOrEditAlertModel)
                    }
                } else {
                    this.activity.finish()
                }
            }
        }
    }
}
