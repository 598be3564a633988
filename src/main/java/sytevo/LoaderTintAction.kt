/*
 * Tints the fragment's tertiaryView, used as an indeterminate ProgressBar, with the given color
 * each time the action is invoked.
 */
package sytevo

import android.content.res.ColorStateList
import com.fenmetix.crypto.coin_details.sytevo.CoinTopTradersFragment

internal class LoaderTintAction(
    private val fragment: CoinTopTradersFragment,
    private val color: Int
) : Function0<Unit> {

    override fun invoke() {
        val binding = fragment.binding
        (binding.tertiaryView as android.widget.ProgressBar).indeterminateTintList = ColorStateList.valueOf(color)
    }
}
