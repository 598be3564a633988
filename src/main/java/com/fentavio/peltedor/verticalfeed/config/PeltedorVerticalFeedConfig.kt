package com.fentavio.peltedor.verticalfeed.config

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.data.PeltedorStyle

// The vertical feed's configuration. Sizes and paddings are pixels. The members only pending files read
// (isMerging) wait with them.
class PeltedorVerticalFeedConfig {
    /** The style the stories server sent with the last data (STRVerticalFeedView.updateData). */
    internal var peltedorStyle: PeltedorStyle? = null
    val bar = Bar()
    val group = Group()
    /** The feed page's stories: their progress segments' colours (track, fill). */
    val story = Story()
    /** The feed page's sharing and shopping (links, cart). */
    var share: com.fentavio.peltedor.config.PeltedorShareConfig = com.fentavio.peltedor.config.PeltedorShareConfig.Builder().build()
    var product: com.fentavio.peltedor.config.PeltedorProductConfig = com.fentavio.peltedor.config.PeltedorProductConfig.Builder().build()
    /** The story config the feed page's sheets take. */
    internal val strConfig: com.fentavio.peltedor.config.STRConfig by lazy { com.fentavio.peltedor.config.PeltedorConfig.Builder().build() }

    /** The feed page sidebar's like and share buttons (PeltedorPropertyObserver kind 13): shown or not, their icons. */
    val verticalFeedStyling = VerticalFeedStyling()

    class VerticalFeedStyling {
        var isLikeButtonVisible: Boolean = true
        var isShareButtonVisible: Boolean = true
        var likeButtonIcon: Drawable? = null
        var shareButtonIcon: Drawable? = null
    }

    class Story {
        var progressBarColor: List<Int> = listOf(0x66FFFFFF, Color.WHITE)
    }

    /** The feed bar's list: its direction, rows and the space between and around its covers. */
    class Bar {
        var orientation: StoryGroupListOrientation = StoryGroupListOrientation.Horizontal
        var section: Int = 1
        var horizontalPaddingBetweenItems: Int = 8
        var verticalPaddingBetweenItems: Int = 8
        var horizontalEdgePadding: Int = 8
        var verticalEdgePadding: Int = 8
    }

    /** One group's cover in the feed bar. */
    class Group {
        var iconHeight: Int = 480
        var iconWidth: Int = 270
        var iconBackgroundColor: Int = Color.DKGRAY
        var iconThematicImageLabel: String? = null
        var iconCornerRadius: Int = 16
        var typeface: Typeface = Typeface.DEFAULT
        var isTitleVisible: Boolean = true
        var impressionIcon: Drawable? = null
        var likeIcon: Drawable? = null
        var textColor: Int = Color.WHITE
        var minImpressionCountToShowIcon: Int = 0
        var minLikeCountToShowIcon: Int = 0
        var typeIndicatorVisibility: Boolean = true
    }
}
