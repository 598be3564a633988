/*
 * Runs one of four fragment actions on the value it is invoked with, selected by `kind`. Kind 0
 * tints the background from a bitmap. Kind 1 toggles the activity's progress indicator, and kind 2
 * toggles the fragment's loading state. Any other kind hides loading and shows a toast. The
 * argument must have the type its kind casts to, or the cast throws.
 */
package portfolio.connection.oauth

import analytics.getDominantTintList
import app.analytics.resolveThemeColor
import android.graphics.Bitmap
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment
import com.fenmetix.crypto.portfolio.connection.oauth.OauthConnectionFragment
import app.ui.ToastUtils

class OauthFragmentAction(val fragment: OauthConnectionFragment,
                          val kind: Int) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        val baseConnectionFragment: BaseConnectionFragment = fragment
        when (kind) {
            0 -> {
                with(fragment) {
                    val bitmap = o as Bitmap
                    // The tint list is computed from the bitmap, the theme's `colorBackground`
                    // resolved against the fragment's context, and 0.15f.
                    backgroundView.backgroundTintList = getDominantTintList(
                        bitmap,
                        // the attribute number 2130968873 can't be kept (aapt v1): the theme's background
                        android.R.attr.colorBackground.resolveThemeColor(
                            requireContext(),
                            true
                        ),
                        0.15f)
                }

            }
            1 -> {
                with(baseConnectionFragment) {
                    baseActivity.showProgress(o as Boolean)
                }
            }
            2 -> {
                with(baseConnectionFragment) {
                    showLoading(o as Boolean)
                }

            }
            else -> {
                with(fragment) {
                    showLoading(false)
                    // Loading is hidden before the message is shown; the message may be null,
                    // since it is cast to `String?`.
                    ToastUtils.showToast(baseActivity, o as String?)
                }

            }
        }

    }


}
