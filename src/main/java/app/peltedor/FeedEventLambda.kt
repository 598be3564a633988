/*
 * Two-argument callback whose tag picks one feed view event: an orientation change, an ad inserted
 * into the reels dialog's feed, a data update, or a size result that rebuilds the view settings.
 * Tags 0 and 1 return Unit. Tag 2 returns whatever updateData returns, and any other tag returns
 * the Boolean from returnView.
 */
package app.peltedor

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import app.badge.Density
import app.reels.ReelsBarSetting
import app.reels.ReelsCoverSettings
import app.reels.ReelsInstanceSetting
import app.reels.ReelsTextSettings
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorData
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
import request.RequestType

/** @update [Int] tag to identify the callback type. */
internal class FeedEventLambda(private val feedView: STRVerticalFeedView, private val tag: Int) :
    (Any?, Any?) -> Any? {

    /** @arguments of callback that needed to obtain the values. */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (tag) {
            0 -> {
                val group = arg1 as StoryGroupItem
                val orientation = arg2 as Int
                feedView.updateOrientation(orientation)
                // The portrait test reads the device's current configuration, not the orientation
                // argument. The preview is shown only when nothing is playing, after the
                // remembered group index is cleared.
                if (feedView.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !feedView.isPeltedorPlaying) {
                    feedView.previousSelectedPeltedorGroupIndex = null
                    feedView.showPreview(orientation)
                }
                Unit
            }
            1 -> {
                val currentItem = arg1 as StoryGroupItem
                val ad = arg2 as StoryGroupItem
                feedView.reelsDialog?.let { dialog ->
                    val feed = dialog.getFeedView()
                    // indexOf gives -1 for an item that is not in the list, so the ad goes to
                    // index 0. An item at index 3 puts the ad at index 4.
                    val index = feed.peltedorGroupItems.indexOf(currentItem) + 1
                    feed.peltedorGroupItems.add(index, ad)
                    // The adapter learns of the insert on the main thread, after the list already
                    // holds the ad.
                    Handler(Looper.getMainLooper()).post { feed.adapter?.notifyItemInserted(index) }
                }
                Unit
            }
            2 -> feedView.updateData(arg1 as PeltedorData?, arg2 as RequestType)
            else -> returnView(arg1 as Density?)
        }
    }

    private fun returnView(density: Density?): Boolean {
        // With a blank id the settings are left unchanged and false is returned.
        if (feedView.peltedorVerticalFeedInit.peltedorId.isBlank()) return false

        val config = feedView.peltedorVerticalFeedInit.config
        feedView.peltedorVerticalFeedInit.config.peltedorStyle
        // Each edge padding value fills two consecutive bar parameters, the vertical value first
        // and then the horizontal one. The cover settings come from the group config.
        feedView.settings = ReelsInstanceSetting(
            view = density,
            bar = ReelsBarSetting(
                config.bar.orientation,
                config.bar.section,
                config.bar.horizontalPaddingBetweenItems,
                config.bar.verticalPaddingBetweenItems,
                config.bar.verticalEdgePadding,
                config.bar.verticalEdgePadding,
                config.bar.horizontalEdgePadding,
                config.bar.horizontalEdgePadding,
            ),
            baseCover = ReelsCoverSettings(
                config.group.iconHeight,
                config.group.iconWidth,
                config.group.iconBackgroundColor,
                config.group.iconThematicImageLabel,
                config.group.iconCornerRadius,
                ReelsTextSettings(
                    config.group.typeface,
                    config.group.isTitleVisible
                ),
                config.group.impressionIcon,
                config.group.likeIcon,
                config.group.textColor,
                config.group.minImpressionCountToShowIcon,
                config.group.minLikeCountToShowIcon,
                config.group.typeIndicatorVisibility
            )
        )
        feedView.setupView()
        return true
    }
}
