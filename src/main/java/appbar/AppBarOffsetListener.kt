package appbar

import com.google.android.material.appbar.AppBarLayout

/** Written from its caller (nft.NFTCollectionDetailsFragment): hands the app bar's offsets to [helper]. */
class AppBarOffsetListener(private val helper: AppBarStateHelper) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        helper.onOffset(verticalOffset)
    }
}
