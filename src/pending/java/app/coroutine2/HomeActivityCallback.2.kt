package app.coroutine2

import app.referral.ReferralCallback
import app.session.UserRepository
import app.session.UserSession
import com.fenmetix.crypto.home.HomeActivity
import kotlin.jvm.functions.Function1
import org.json.JSONObject

// The rest of HomeActivityCallback: its last R8-merged kind, the referral one (p1: the Branch SDK's
// referring params; app.session.UserRepository, ReferralConfig, ReferralCallback and the backend's
// installation create/update are not in the build, and nothing hands it the params): move this
// branch back into HomeActivityCallback.invoke's when when it compiles, then delete this file.
class HomeActivityCallback(val activity: HomeActivity, val kind: Int) : Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        when (kind) {
            else -> {
                // Any other kind treats p1 as a referral config. Parse or update errors are
                // printed and swallowed.
                p1 as JSONObject
                val viewModel = activity.viewModel
                try {
                    val config = viewModel.jsonParser.fromJson(ReferralConfig::class.java, p1.toString())
                    // The referral applies only to logged-out users with an enabled config and a
                    // non-empty refId that differs from the stored one. An existing user (one with
                    // an objectId) is updated; otherwise a user is created with the refId.
                    if (config != null && !UserSession.isLoggedIn() && config.enabled) {
                        val refId = config.refId
                        if (!refId.isNullOrEmpty()) {
                            if (UserRepository.user.refId != refId) {
                                if (UserRepository.user.objectId != null) {
                                    UserRepository.updateUser(refId = refId)
                                } else {
                                    UserRepository.createUser(ReferralCallback(1), refId)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return Unit
            }
        }
    }
}
