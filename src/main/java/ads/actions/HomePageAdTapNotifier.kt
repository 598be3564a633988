/*
 * Forwards a tap on the home page ad view to its deeplink callback with type hp_ad for every kind;
 * an exception from the callback is swallowed, so it does not propagate out of invoke.
 */
package ads.actions

import app.purchase.DeeplinkType
import com.fenmetix.crypto.ads.HomePageAdView

class HomePageAdTapNotifier(private val view: HomePageAdView, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> try {
                view.deeplinkCallback?.invoke(DeeplinkType.hp_ad)
            } catch (_: Exception) {
            }
            else -> try {
                view.deeplinkCallback?.invoke(DeeplinkType.hp_ad)
            } catch (_: Exception) {
            }
        }
    }
}
