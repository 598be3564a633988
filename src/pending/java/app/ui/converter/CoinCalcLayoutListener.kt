/*
 * Global layout listener whose action is picked by a type number fixed at construction. Type 0
 * expects a CoinCalcFragment. When that fragment's dividerTwo is visible, it shares an image of
 * the root layout and hides dividerTwo. Any other type expects an AndroidComposeView. The target
 * is cast on each layout pass, so a wrong target type throws ClassCastException there.
 */
package app.ui.converter

import android.view.ViewTreeObserver
import androidx.compose.ui.platform.AndroidComposeView
import androidx.core.view.isVisible
import app.analytics.hideView
import app.analytics.shareViewImage
import com.fenmetix.crypto.home.more.converter.CoinCalcFragment

class CoinCalcLayoutListener(callback: Any, type: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    val callbackType = type

    val target = callback

    override fun onGlobalLayout() {
        when (callbackType) {
            0 -> {
                val fragment = target as CoinCalcFragment
                // Hiding dividerTwo after sharing makes later layout passes skip the share until
                // dividerTwo is shown again.
                if (fragment.binding.dividerTwo.isVisible) {
                    fragment.binding.rootLayout.shareViewImage()
                    fragment.binding.dividerTwo.hideView()
                }
            }
            else -> (target as AndroidComposeView).I()
        }
    }
}
