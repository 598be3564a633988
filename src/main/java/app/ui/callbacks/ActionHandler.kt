package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel
import com.fenmetix.crypto.models_kt.LoyaltyQuest.QuestType
import loyalty.quests.QuestsResponseCallback
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.callback.TrendingWalletModel as TrendingWalletModel2
import app.portfolio6.PortfolioViewModel
import app.portfolio6.FennoLiaViewModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel

// The other cases (0, 1, 4-11, 13-15, 18, 19 and the TransactionAlertTypesFragment default) wait in ActionHandler.2.kt (src/pending):
// no built file constructs them (their first-commit callers are pending or built in another form) and several of
// their targets are not in the build. Each goes back into invoke's when once a built caller needs it.

/**
 * One two-argument callback shared by many screens; caseId picks the branch and fixes how target,
 * p1 and p2 are cast. A wrong caseId for a target fails with ClassCastException on the first cast,
 * not silently.
 */
class ActionHandler(val target: Any, val caseId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseId) {
            2 -> {
                val fragment = target as CoinCustomAlertsFragment

                fragment.setAlertEnabled((p1 as AlertModel).id, p2 as Boolean)

                Unit
            }
            3 -> {
                val fragment = target as CustomAlertsFragment

                fragment.setAlertEnabled((p1 as AlertModel).id, p2 as Boolean)

                Unit
            }
            12 -> {
                p1 as LoyaltyQuestModel
                p2 as View

                (target as LoyaltyQuestsFragment).let {
                    when {
                        // Quests without a link are ignored, whatever their type.
                        p1.link.isNullOrEmpty() -> Unit
                        p1.type == QuestType.SOCIAL.text -> {
                            // Disabled before the request so a second tap cannot send the
                            // completion request twice; the button is not re-enabled in this
                            // branch.
                            p2.isEnabled = false

                            val viewModel = it.viewModel.value
                            val questId = p1.id
                            val apiClient = ApiClient.instance
                            val callback = QuestsResponseCallback(viewModel, 0)
                            val url = "${ApiClient.BASE_URL}v2/loyalty/quests"
                            val json = JSONObject()
                            try {
                                json.put("questId", questId)
                            } catch (e: JSONException) {
                                // A failure to add questId is only logged; the request is still
                                // sent, with an empty JSON body.
                                e.printStackTrace()
                            }
                            val body = json.toString().toRequestBody(ApiClient.JSON)
                            apiClient.request(url, HttpMethod.POST, ApiClient.getHeaders(), body, callback)

                            // The link opens right away, without waiting for the quest request to
                            // finish.
                            it.openUrl(p1.link)
                        }
                        else -> {
                            // Links of other quest types are handed to HomeActivity as intent
                            // data; CLEAR_TOP reuses an existing instance instead of stacking a
                            // new one.
                            it.startActivity(Intent(it.context, HomeActivity::class.java).apply {
                                Uri.parse(p1.link)?.let { data = it }
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            })
                        }
                    }
                }

                Unit
            }
            16 -> {
                val fragment = target as FennoLiaConnectionFragment

                (fragment.viewModel as FennoLiaViewModel).lookupAddress(p1 as FennoLiaFieldModel, p2 as String)

                Unit
            }
            17 -> {
                val model = p1 as TrendingWalletModel2
                val isActive = p2 as Boolean

                (target as PortfolioViewModel).let {
                    // The analytics event is sent even when no trending wallet has this address.
                    AnalyticsTracker.dispatchEvent("trending_address_check", false, true, false, AnalyticsParam("wallet", model.address), AnalyticsParam("action", if (isActive) "check" else "uncheck"))

                    // Wallets match by address; with no match nothing changes, but observers are
                    // still notified below.
                    it.walletList.find { trending -> trending.address == model.address }?.run {
                        this.checked = isActive
                    }

                    // postValue, so this is safe from any thread, and several quick toggles may
                    // merge into one update.
                    it.walletsUpdated.postValue(Unit)
                }

                Unit
            }
            // the cases that wait in ActionHandler.2.kt
            else -> Unit
        }
    }
}
