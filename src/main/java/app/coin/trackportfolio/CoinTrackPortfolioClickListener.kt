/*
 * Handles clicks on the bottom sheet's items: index 0 runs the fragment's firstAction, and any
 * other index runs secondAction.
 */
package app.coin.trackportfolio

import android.view.View
import com.fenmetix.crypto.coin_details.coin_track_portfolio.CoinTrackPortfolioBottomSheetFragment

class CoinTrackPortfolioClickListener(private val fragment: CoinTrackPortfolioBottomSheetFragment, private val index: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Each branch dismisses the sheet before invoking its action, and a null action only
        // dismisses.
        when (index) {
            0 -> {
            fragment.dismiss()
            fragment.firstAction?.invoke()
              }
            else -> {
            fragment.dismiss()
            fragment.secondAction?.invoke()

               }
      }
    }
}
