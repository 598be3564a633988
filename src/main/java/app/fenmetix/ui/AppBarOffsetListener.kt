package app.fenmetix.ui

import app.analytics.AppPreferences.isDarkTheme
import util.ViewUtils
import app.ui.binding.NftAssetDetailsBinding
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsFragment
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * One listener type serves two screens: kind 0 expects an NFTAssetDetailsFragment owner with a
 * Ref.BooleanRef state, any other kind expects a PortfolioScreenBinding owner with a
 * PortfolioFragment state (that branch waits in AppBarOffsetListener.2.kt); a mismatch fails the
 * casts at the first offset change.
 */
class AppBarOffsetListener(private val kind: Int, private val owner: Any, private val state: Any) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        when (kind) {
            0 -> {
                val fragment = owner as NFTAssetDetailsFragment
                val isDarkStatusBar = state as Ref.BooleanRef
                // verticalOffset runs from 0 down to -totalScrollRange, so this ratio goes 0 when
                // expanded to 1 when collapsed; e.g. -150 of 300 gives 0.5.
                val multiFactor =
                    abs(verticalOffset.toFloat() / fragment.viewBinding!!.appBar.totalScrollRange)
                fragment.viewBinding!!.expandedTitle.setAlpha(1 - multiFactor)
                fragment.viewBinding!!.collapsedTitle.setAlpha(multiFactor)

                // Switch the status bar style once the app bar is almost fully collapsed
                if (!isDarkTheme() && 0.8F <= multiFactor && multiFactor <= 1.0F) {
                    // The BooleanRef records the current style so setLightStatusBar runs only on a
                    // change, not on every scroll frame.
                    if (isDarkStatusBar.element) {
                        ViewUtils.setLightStatusBar(fragment.requireActivity().window, isDarkStatusBar.element)
                        isDarkStatusBar.element = false
                    }
                } else if (!isDarkStatusBar.element) {
                    ViewUtils.setLightStatusBar(fragment.requireActivity().window, isDarkStatusBar.element)
                    isDarkStatusBar.element = true
                }
            }
        }
    }
}
