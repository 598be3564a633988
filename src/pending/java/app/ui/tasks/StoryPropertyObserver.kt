/*
 * Reacts to assignments of a VerticalFeedItem's peltedorItem and peltedorCurrentIndex, which each
 * delegate to an instance of this class. afterChange runs after the new value is stored, so reads
 * of owner.peltedorItem and owner.peltedorCurrentIndex, including inside isVideoStory, already see
 * it. A new item resets the progress view, picks the seek bar or the footer pager by story type,
 * lays out the title header and pushes the group into the lazily built state. A new index updates
 * that state and the pager's spoken position.
 */
package app.ui.tasks

import android.view.View
import com.fentavio.peltedor.data.PeltedorItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Shared delegate for a VerticalFeedItem's properties: myProperty 0 treats values as a
 * PeltedorItem, any other value treats them as an Int index. The cast in each branch depends on
 * that pairing.
 */
class StoryPropertyObserver<T>(
        val owner: VerticalFeedItem,
        val myProperty: Int = 0,
    ) : ObservableProperty<T?>(null) {
        override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
            when (myProperty) {
                // Story
                0 -> {
                    (newValue as PeltedorItem?)?.let {
                        // A null item skips this whole block, leaving the views as the previous
                        // item set them; otherwise the progress view is reset before anything
                        // else.
                        this.owner.progressBarView.reset()
                        with(owner.binding) {
                            // Exactly one of reelsSeekBarView and rlsFooterPagerView ends up
                            // visible: the seek bar for video stories, the pager for all others.
                            this.reelsSeekBarView.visibility = if (owner.isVideoStory()) View.VISIBLE else View.GONE

                            this.rlsFooterPagerView.visibility = if (!owner.isVideoStory()) View.VISIBLE else View.GONE
                            this.swipeView.text = owner.storyGroup?.b
                            this.swipeView.typeface = owner.config.story.titleTypeface
                            // A non-null peltedorStyle flag overrides config.story.isTitleVisible
                            // here, but the header height below reads only isTitleVisible, so the
                            // two can disagree.
                            this.swipeView.visibility = if (owner.config.peltedorStyle?.Q
                                        ?: owner.config.story.isTitleVisible) View.VISIBLE else View.GONE

                            if (owner.config.story.isTitleVisible) {
                                this.secondaryView.layoutParams.height = owner.parent.resources.getDimensionPixelSize(R.dimen.svf_story_header_secondary_view_height_title)
                            } else {
                                this.secondaryView.layoutParams.height = owner.parent.resources.getDimensionPixelSize(R.dimen.svf_story_header_secondary_view_height_title_gone)
                            }
                        }

                        // Reading stateLazy.value builds the ChartBinding on its first use.
                        owner.stateLazy.value.storyGroup = owner.storyGroup
                        owner.progressBarView.seekBar.visibility =
                                if (owner.config.verticalFeedStyling.isProgressBarVisible) View.VISIBLE else View.GONE

                        if (owner.isVideoStory()) {
                            // Only video stories hand the item to the progress view; for other
                            // types this assignment is skipped.
                            owner.progressBarView.peltedorItem = owner.peltedorItem
                        }
                    }
                }

                // Index
                else -> {
                    val newIndex = newValue as Int?
                    val oldIndex = oldValue as Int?

                    owner.stateLazy.value.storyIndex = owner.peltedorCurrentIndex

                    // Converts the zero-based index to one-based, so index 2 is formatted as 3; a
                    // null index stays null.
                    val index: Int? = owner.peltedorCurrentIndex?.plus(1)
                    val title: CharSequence? = owner.localizationManager.formatString(R.string.str_current_of_total, index, owner.storyGroup?.f?.size)
                    owner.binding.rlsFooterPagerView.contentDescription = title
                }
            }
        }
    }
