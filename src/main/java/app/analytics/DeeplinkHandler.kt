package app.analytics

import android.net.Uri
import androidx.core.os.bundleOf
import app.coroutine2.deeplinkCoroutine
import app.holders.BaseActivity
import app.purchase.DeeplinkType
import com.fenmetix.crypto.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import navigation.Paywall
import kotlin.coroutines.Continuation

/**
 * The coroutine that takes the plan a `pricing/{subType}` link names (app.holders.DeepLinkHandler) to the purchase
 * flow, as HomeActivity's own pricing
 * route does (deeplinkCoroutine: "degen" waits for the purchase, any other plan opens the paywall).
 */
class DeeplinkHandler(
    private val host: BaseActivity,
    private val uri: Uri,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val subType = uri.pathSegments.getOrNull(1)
        if (host is HomeActivity) {
            host.deeplinkCoroutine(bundleOf("subType" to subType))
        } else {
            Paywall.open(DeeplinkType.deeplink)
        }
    }
}
