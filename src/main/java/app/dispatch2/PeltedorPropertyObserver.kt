package app.dispatch2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.badge.StoryGroupContainer
import app.story2.StoryStickerHolder
import app.ui.binding.SwitchLayoutBinding
import app.reels.VerticalFeedGroupView
import app.peltedor.ui4.LongPressSeekHandler
import app.peltedor.ui4.PlayerState
import app.peltedor.ui4.SideTapHandler
import app.peltedor.ui4.TapHandler
import com.fenmetix.crypto.R
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import storylayer.StoryLayerBinding
import touch.TouchHandlerConfig
import app.stories.ui.BaseLayerView
import app.stories.ui.SafeFrame

// Kinds 2 (the feed page's center sticker, app.story2.StoryStickerHolder: its story; an ad story's sticker), 3 (the story viewer's page list, StoryListView: its stories), 12 (the feed page's time bar, ProgressTimer: its story), 14 (the feed page's story layer list, VerticalFeedRecyclerView: its stories), 13 (the feed page's sidebar, BrinoNexHolder: its group), 16 (a story layer's gestures, peltedor.PeltedorLayer: its story), 4 (a story layer's frame, compile-only), 15 (a reels bar cell's group), 17 (a story bar cell's group) and 19 (a story player's tap handler) are in the build; the other kinds, their owners' constructors
// and kind 8's veto wait in src/pending/java/app/dispatch2/PeltedorPropertyObserver.2.kt until their owners build.

// One observer type for many delegated properties; `kind` selects the owner and the reaction.
// (Typed by the property it backs, so that `var x: T by PeltedorPropertyObserver(this, kind)` reads back a T.)
@Suppress("UNCHECKED_CAST")
class PeltedorPropertyObserver<T>(
        val kind: Int,
        initialValue: T,
        val target: Any?
)  : ObservableProperty<T>(initialValue) {

    /**
     * Generic form with a null start value; the branches for kinds using it treat a null old value
     * as valid.
     */
    constructor(target: Any?, kind : Int) : this(kind, null as T, target)
    /**
     * Only kind 8 can veto or reject a change; every other kind accepts it through the default.
     */
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
        return super.beforeChange(property, oldValue, newValue)
    }


    /**
     * Runs after the new value is stored. Each branch casts `target` and the values to the types
     * its kind expects, so a kind paired with the wrong target fails with ClassCastException here,
     * not at construction.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {

        when(kind) {
            12 -> {
                newValue as PeltedorItem?
                oldValue as PeltedorItem?

                if(newValue != null) {
                    target as app.brinonex.ProgressTimer
                    // Clears the layout and adds the seek bar back at full width so exactly one
                    // copy stays attached.
                    target.layout.removeAllViews()
                    target.layout.addView(target.seekBar, android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT))
                    target.reset()
                }
            }
            13 -> {
                newValue as StoryGroupItem?
                oldValue as StoryGroupItem?

                if(newValue != null) {
                    // (R8's i0_2 is StoryGroupItem: a the group id, r/s its like/share counts, w its shown story.)
                    target as app.brinonex.BrinoNexHolder
                    // Without metadata nothing is rebound, and the views keep their earlier state.
                    val metaData = newValue.selectedStory ?: return

                    // Null means no stored choice for this key, which is kept apart from an
                    // explicit false.
                    target.selected = (target.lazyHandler.value as android.content.SharedPreferences).let { sp ->
                        if (sp.contains(newValue.groupId)) {
                            sp.getBoolean(newValue.groupId, false)
                        } else {
                            null
                        }
                    }

                    target.binding.apply {
                        (binding as android.widget.ImageView).alpha = if(target.selected == true) 1f else 0f
                        val cf = target.config
                        val styling = cf.verticalFeedStyling
                        (sponsoredLayout as android.widget.LinearLayout).visibility = if (styling.isLikeButtonVisible) {
                            android.view.View.VISIBLE
                        } else {
                            android.view.View.GONE
                        }

                        (iconTitleContainer as android.widget.LinearLayout).visibility = if (styling.isShareButtonVisible && metaData.shareType != com.fentavio.peltedor.ShareType.Disabled && metaData.shareType != null) {
                            android.view.View.VISIBLE
                        } else {
                            android.view.View.GONE
                        }

                        (root as android.widget.FrameLayout).visibility = if(styling.isShareButtonVisible || styling.isLikeButtonVisible) android.view.View.VISIBLE else android.view.View.GONE

                        iconTitleContainer.setOnClickListener(app.account.ClickRouter(target, 23))

                        sponsoredLayout.setOnClickListener(app.callbacks2.DispatchClickListener(29, target, newValue))

                        styling.shareButtonIcon?.let {
                            (sponsoredImage as android.widget.ImageView).setImageDrawable(it)
                        }

                        styling.likeButtonIcon?.let {
                            (closeButton as android.widget.ImageView).setImageDrawable(it)
                        }

                        (titleView as android.widget.TextView).visibility = if(newValue.likeCount >= 10) android.view.View.VISIBLE else android.view.View.GONE
                        // (The count was shown without its text; it takes the like count as the share count takes its own.)
                        titleView.text = format.CurrencyFormatter.formatCount(newValue.likeCount.toString())

                        (sponsoredText as android.widget.TextView).apply {
                            val shareCount = newValue.shareCount
                            visibility = if (shareCount >= 10) android.view.View.VISIBLE else android.view.View.GONE
                            text = format.CurrencyFormatter.formatCount(shareCount.toString())
                        }

                    }
                }
            }
            3 -> {
                oldValue as List<Any?>
                newValue as List<Any?>
                ((target as app.stories.ui.StoryListView).adapter as app.stories.ui.StoryListAdapter).let {
                    val callback = app.diff.StoryListDiffCallback(oldValue, newValue, it, 2)
                    val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(callback)

                    diffResult.dispatchUpdatesTo(it)
                }
            }
            14 -> {
                oldValue as List<Any?>
                newValue as List<Any?>
                ((target as peltedor.view.VerticalFeedRecyclerView).adapter as peltedor.view.ReelsLayerAdapter).let {
                    val callback = app.diff.StoryListDiffCallback(oldValue, newValue, it, 5)
                    val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(callback)

                    diffResult.dispatchUpdatesTo(it)
                }
            }
            15 -> {
                newValue as StoryGroupItem?
                oldValue as StoryGroupItem?

                target as VerticalFeedGroupView
                target.storyGroupView?.populateView(target.peltedorGroupItem?.toStoryGroup())
            }
            17 -> {
                newValue as StoryGroupItem?
                oldValue as StoryGroupItem?

                target as StoryGroupContainer
                target.storyGroupView?.populateView(target.peltedorGroupItem?.toStoryGroup())
            }
            19 -> {
                // (R8's m0_2 is PeltedorItem, its j the story type.)
                newValue as PeltedorItem?
                oldValue as PeltedorItem?

                if(newValue != null) {
                    target as PlayerState

                    // Long videos use a press-and-seek handler; all other types use side taps.
                    val tapHandler: TapHandler = when(newValue.type) {
                        StoryType.LongVideo -> LongPressSeekHandler(target)
                        else -> SideTapHandler(target)
                    }

                    target.tapHandler = tapHandler

                    // (The built TapHandler takes a press and a release; the viewer hands the detector's
                    // touches to it and sets the long press itself, so the detector's onClick/onDoubleClick/
                    // onSwipe/onTouchUp slots of R8's merged adapters are not set here.)
                    val detector = TouchHandlerConfig(3)

                    target.view = detector
                }
            }
            16 -> {
                newValue as PeltedorItem?
                oldValue as PeltedorItem?

                if(newValue != null) {
                    target as peltedor.PeltedorLayer

                    val parentRef = peltedor.ParentRef(target)

                    target.parentRef = parentRef

                    // The number passed selects the detector mode; every gesture is routed to the
                    // same parent reference.
                    val detector = TouchHandlerConfig(2)
                    detector.onClick = parentRef::onClick
                    detector.onDoubleClick = parentRef::onDoubleClick
                    detector.onSwipe = parentRef::onSwipe
                    detector.onLongPress = parentRef::onLongPress
                    detector.onSwipeEnd = parentRef::onTouchUp

                    target.detector = detector
                }
            }
            2 -> {
                newValue as PeltedorItem?
                target as StoryStickerHolder

                // Hidden first so an old sticker never shows while the new value is null or is not
                // an ad.
                target.container.visibility = View.GONE
                if(newValue != null) {
                    // Old views are removed before inflating, so at most one layer binding stays
                    // attached.
                    target.container.removeAllViews()
                    val layerBinder = when(target.peltedorItem?.type) {
                        StoryType.Ad -> {
                            val context = target.container.context
                            val view = LayoutInflater.from(target.container.context).inflate(R.layout.st_ad_sticker, null, false)
                            // Tracks which id was looked up last, so the exception names the view
                            // that was actually missing.
                            var missingId = R.id.st_ad_sticker_title
                            val firstText = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_ad_sticker_title) as TextView?
                            val secondText = if (firstText != null) {
                                missingId = R.id.st_ad_sticker_text
                                androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.st_ad_sticker_text) as TextView?
                            } else {
                                null
                            }
                            // Both text views are required; a layout lacking either one is
                            // rejected rather than bound half-way.
                            if (firstText == null || secondText == null) {
                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                            }
                            val b = SwitchLayoutBinding(view as RelativeLayout, firstText, secondText, 24)
                            StoryLayerBinding(target, context, b)
                        }
                        else -> {
                            null
                        }
                    }

                    // Only ad stickers produce a binding; for other types the holder stays empty
                    // and hidden.
                    layerBinder?.let {
                        target.storyState = it
                        target.container.addView(it.root as ViewGroup)
                        target.container.visibility = View.VISIBLE
                    }
                }
            }
            // Compile-only: a story layer's frame (no owner delegates it; the layers
            // are given theirs through setLayerFrame).
            4 -> {
                newValue as SafeFrame
                oldValue as SafeFrame?
                target as BaseLayerView
                target.setLayerFrame(newValue)
                target.refresh()
            }
            else -> super.afterChange(property, oldValue, newValue)
        }
    }
}
