/*
 * Holds the header's parent ViewGroup, its config and strings, and the callbacks that presenters
 * copy. The two observed properties at the end drive HeaderPropertyObserver. Assigning a group
 * rebuilds headerView, and assigning an index updates it. The dimension values are read from
 * resources once, at construction.
 */
package app.peltedor.ui2

import android.view.ViewGroup
import app.locale.LocaleStrings
import app.peltedor.ui3.dpCeil
import app.peltedor.ui4.ContentFactory
import app.peltedor.ui4.PresenterFactory
import app.peltedor.ui4.SeekListener
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.R
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorItem

internal class PeltedorHeaderContainer(
    container: ViewGroup,
    config: STRConfig,
    localizationManager: LocaleStrings
) {
    val container = container
    val config = config
    /**
     * Assigned only when peltedorGroupItem is set to a non-null group.
     */
    internal lateinit var headerView: StoryViewHolder
    val localizationManager = localizationManager

    /**
     * Presenters read onTimeCompleted and onTimeUpdated while they are being built. Both must be
     * set before peltedorGroupItem gets a non-null value.
     */
    lateinit var onTimeCompleted: PresenterFactory
    lateinit var onGroupCompleted: PresenterFactory
    lateinit var onTimeUpdated: SeekListener
    lateinit var onStoryClicked: ContentFactory
    /** The close button's action (ActionClickListener 1) and the share button's (ActionClickListener 0/2). */
    var onClosed: () -> Unit = {}
    var onShareRequest: () -> Unit = {}

    /** The avatar's ring: its width, the gap inside it and the avatar's corner radius (StoryViewHolder). */
    val avatarBorderWidth = container.resources.getDimensionPixelSize(R.dimen.sb_avatar_border_width)
    val avatarBorderGap = container.resources.getDimensionPixelSize(R.dimen.sb_avatar_border_gap)
    val avatarCornerRadius = container.resources.getDimensionPixelSize(R.dimen.sb_avatar_corner_radius)

    val horizontalPadding = container.resources.getDimensionPixelSize(R.dimen.sb_default_padding)
    val verticalPadding = container.resources.getDimensionPixelSize(R.dimen.sb_default_double_padding)
    /**
     * The result is dpCeil(40) minus both paddings, clamped at zero. For example, 120 minus (16 +
     * 32) gives 72, and a negative difference gives 0.
     */
    val availableWidth = kotlin.math.max(dpCeil(40).toFloat() - (horizontalPadding + verticalPadding), 0f).toInt()

    companion object {
        // A Disabled or null shareType returns false, and Link returns true. Otherwise, because &&
        // binds tighter than ||, types other than Video, LongVideo and Live return true. Video
        // returns true only when a facebookAppID is configured. LongVideo and Live always return
        // false.
        internal fun isShareEnabled(container: PeltedorHeaderContainer,story: PeltedorItem?): Boolean {
            return when {
                story?.shareType == ShareType.Disabled || story?.shareType == null -> false
                story.shareType == ShareType.Link -> true
                else -> (!listOf(
                    StoryType.Video,
                    StoryType.LongVideo,
                    StoryType.Live
                ).contains(story.type)
                        || !listOf(StoryType.LongVideo, StoryType.Live).contains(story.type) && container.config.share.facebookAppID != null)
            }
        }
    }


    /**
     * Kind 1 pushes this index and its story into headerView. Assign it only after a non-null
     * group.
     */
    internal var peltedorCurrentIndex : Int? by HeaderPropertyObserver(this, 1)

    /**
     * Kind 0 replaces headerView whenever a non-null group is assigned.
     */
    internal var peltedorGroupItem : StoryGroupItem? by HeaderPropertyObserver(this, 0)




}
