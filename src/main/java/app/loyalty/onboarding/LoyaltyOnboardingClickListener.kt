/*
 * Handles the two onboarding dialog buttons, branching on the action code fixed at construction.
 * The claim path POSTs an empty JSON body to the onboarding quest endpoint and logs an event. It
 * opens the notification permission screen if notifications are off, then dismisses the dialog and
 * stores a flag marking onboarding as shown. Any other code logs a skip event and moves the pager.
 */
package app.loyalty.onboarding

import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.session.CurrencyChangeCallback
import com.fenmetix.crypto.loyalty.onboarding.LoyaltyOnboardingDialogFragment
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import loyalty.ui.LoyaltyViewModel
import net.api.ApiClient
import net.api.HttpMethod
import notification.NotificationPermissionUtils
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LoyaltyOnboardingClickListener(private val fragment: LoyaltyOnboardingDialogFragment, private val action: Int) :  View.OnClickListener {
    override fun onClick(view: View) {
        // action 0 claims the onboarding quest, any other value skips to the last page
        when (action) {
            0 -> {
                val model = fragment.viewModel.value
                val apiClient = ApiClient.instance
                val callback = CurrencyChangeCallback(2)
                val url = ApiClient.baseUrl + "v2/loyalty/quest/onboarding"
                // JSONObject().toString() yields "{}", so the POST carries an empty JSON object.
                val body = JSONObject().toString().toRequestBody(ApiClient.jsonMediaType)
                // Nothing after this call reads the response, so the dialog closes and the flag is
                // written whatever the request's outcome.
                apiClient.sendRequest(url, HttpMethod.POST, ApiClient.getHeaders(), body, callback)

                AnalyticsTracker.dispatchEvent("see_rewards_clicked")
                if (!NotificationPermissionUtils.areNotificationsEnabled(view.context))
                    // binding!! throws if the fragment's binding is null, which would also skip
                    // the dismiss and flag below.
                    fragment.startActivity(
                        NotificationPermissionActivity.createPermissionIntent(
                            fragment.binding!!.root.context,
                            NotificationPermissionType.LOYALTY
                        )
                    )
                fragment.dismiss()
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                AppPreferences.getPrefs().edit().putBoolean("PREF_LOYALTY_ONBOARDING_SHOWN", true).apply()
            }
            else -> {
                AnalyticsTracker.dispatchEvent("loyalty_onboarding_skip_clicked")
                // Index 3 is the fourth page, scrolled to smoothly; skipping neither dismisses the
                // dialog nor sets the shown flag.
                fragment.binding!!.pager.setCurrentItem(3, true)
            }
        }
    }
}
