package appbar

import com.google.android.material.appbar.AppBarLayout

/** Hands the app bar's offsets of nft.NFTCollectionDetailsFragment to [helper]. */
class AppBarOffsetListener(private val helper: AppBarStateHelper) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        helper.onOffset(verticalOffset)
    }
}
