/*
 * A bottom sheet with two choice rows, each filled with an icon, a title and body text from
 * resources and given a click action. Both rows use the same listener type, built with this
 * fragment and the row's index: 0 for the first row and 1 for the second. The two actions passed
 * in at construction are kept as public properties.
 */
package com.fenmetix.crypto.coin_details.coin_track_portfolio

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import app.ui.binding.FragmentCoinTrackPortfolioBinding
import app.coin.trackportfolio.CoinTrackPortfolioBindingInflater
import app.coin.trackportfolio.CoinTrackPortfolioClickListener
import extensions.setClickAction

class CoinTrackPortfolioBottomSheetFragment(
    val firstAction: (() -> Unit)?,
    val secondAction: (() -> Any?)?,
) : BaseBottomSheetFragment<FragmentCoinTrackPortfolioBinding>(CoinTrackPortfolioBindingInflater) {

    /**
     * The fragment framework needs a no-argument constructor to recreate the sheet, and this one
     * leaves both actions null.
     */
    constructor() : this(null, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The casts assume the row's secondary view is an image view and its tertiary and content
        // views are text views. Any other view type throws ClassCastException.
        binding!!.firstLayout.apply {
            (secondaryView as AppCompatImageView).setImageResource(R.drawable.ic_transfer_blue_24)
            (tertiaryView as AppCompatTextView).text = getString(R.string.label_i_own_this_coin)
            (contentView as AppCompatTextView).text = getString(R.string.text_i_own_this_coin_body)
            // The sheet closes, then the row's action runs.
            root.setClickAction(CoinTrackPortfolioClickListener(this@CoinTrackPortfolioBottomSheetFragment, 0))
        }
        binding!!.secondLayout.apply {
            (secondaryView as AppCompatImageView).setImageResource(R.drawable.ic_eye_outline_blue_24)
            (tertiaryView as AppCompatTextView).text = getString(R.string.label_i_dont_own_this_to_watch_only)
            (contentView as AppCompatTextView).text = getString(R.string.text_i_dont_own_this_body)
            // Index 1 marks this as the second row for the shared listener type, as 0 marks the
            // first.
            root.setClickAction(CoinTrackPortfolioClickListener(this@CoinTrackPortfolioBottomSheetFragment, 1))
        }
    }
}
