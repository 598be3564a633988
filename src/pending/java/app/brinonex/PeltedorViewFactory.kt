/*
 * Packs many feed-view actions into one Function0, so each callback or part factory is a
 * PeltedorViewFactory with a fixed index, and invoke runs the branch for that index against
 * groupView. Some branches build a holder or layer over a frame from groupView.binding and return
 * it. The other branches act on groupView and return Unit or whatever the called member returns.
 * Branches link to each other: the header's onPrevious is index 0 and the layer's onPauseClick is
 * index 13. Index 1 schedules the loading indicator and index 16 cancels and hides it, so 16
 * undoes 1.
 */
package app.brinonex

import android.view.View
import android.widget.FrameLayout

import app.tracking.PeltedorEventType
import cart.CartViewHolder
import footer.FooterViewHolder
import peltedor.PeltedorLayer
import app.story2.StoryStickerHolder

/**
 * Builds the parts of a feed item view and runs its callbacks; [index] picks which one.
 */
class PeltedorViewFactory(private val index:Int, private val groupView: PeltedorVerticalFeedView2) : Function0<Any> {

    override fun invoke(): Any {
        return when (index) {
            // Tracks a Closed event for the current group and story, then runs the view's
            // onClosed.
            0 -> {
                groupView.run {
                    peltedorTracker.track(
                        peltedorEventType = PeltedorEventType.Closed,
                        peltedorGroupItem = peltedorGroupItem,
                        peltedorItem = peltedorItemOf()
                    )
                    onClosed.invoke()
                }

            }
            1 -> {
                val loadingView = groupView.loadingView
                // Show the loading indicator only if loading takes longer than half a second
                loadingView.handler.postDelayed({ loadingView.view.visibility = View.VISIBLE }, 500L)
                Unit

            }
            2 -> {
                groupView.onDismissed.invoke()
            }
            3 -> {

                StoryStickerHolder(
                    groupView.binding.stCenterViewHolder as FrameLayout,
                    groupView.localizationManager
                )
            }
            4 -> {

                // onPrevious is wired to index 0, so invoking it tracks Closed and then runs
                // onClosed.
                HeaderViewHolder(
                    groupView.binding.stHeaderViewHolder as FrameLayout,
                    groupView.config,
                    groupView.localizationManager
                ).apply {
                    onPrevious = PeltedorViewFactory(0,groupView)
                }
            }
            5 -> {
                    // Pause clicks go to index 13, which turns on horizontal scrolling in the
                    // layer container. Closing the layer pauses the view, and onResume resumes it.
                    PeltedorLayer().apply {
                        onClick = groupView::onClick
                        onPauseClick = PeltedorViewFactory(13,groupView)
                        onOverlayVisibilityChanged = groupView::onOverlayVisibilityChange
                        onClose = groupView::onPause
                        onResume = groupView::resume
                    }

            }
            6 -> {
                groupView.run {

                    FooterViewHolder(
                        binding.stFooterViewHolder as FrameLayout,
                        config = config,
                        localizationManager = localizationManager,
                    ).apply {
                        // Every sliding, seek and time-update event from the footer is routed to
                        // the matching groupView method.
                        onSlidingCompleted = groupView::onTimeCompleted
                        onPositionSeek =  groupView::onUserSeek
                        onUserInteractionEnded = groupView::onSeekEnded
                        onUserInteractionStarted = groupView::onSeekStarted
                        onSeekDragging = groupView::onSeekProgressChanged
                        onUpdate = groupView::onTimeUpdated
                    }
                }

            }
            7 -> {
                VideoPlayViewHolder(groupView.binding.reelsVideoPlayViewHolder as FrameLayout)

            }
            8 -> {
                StoryCounterHolder(
                    groupView.binding.reelsVideoDurationViewHolder as FrameLayout,
                    groupView.localizationManager
                )

            }
            // Indices 9, 10, 11 and 15 all do the same thing: they release the view's layers.
            9 -> {
                groupView.releaseLayers()


            }
            10 -> {
                groupView.releaseLayers()
            }
            11 -> {
                groupView.releaseLayers()


            }
            12 -> {
                CartViewHolder(groupView.binding.stCartViewHolder as FrameLayout, groupView.config)
            }
            13 -> {
                groupView.layerContainerOf().horizontalScrollActive = true
            }
            // Records a Liked event for the current group and story; unlike index 0, it runs no
            // view callback afterwards.
            14 -> {
                groupView.run {
                    peltedorTracker.track(
                        peltedorEventType = PeltedorEventType.Liked,
                        peltedorGroupItem = peltedorGroupItem,
                        peltedorItem = peltedorItemOf()
                    )
                }
            }
            15 -> {
                groupView.releaseLayers()
            }
            16 -> {
                val loadingView = groupView.loadingView
                // A null token clears every pending callback and message on this handler,
                // including the delayed show from index 1. For example, if loading ends 300 ms
                // after index 1, the 500 ms post is dropped and the indicator never appears.
                loadingView.handler.removeCallbacksAndMessages(null)
                // Hiding after the cancel also covers the case where the 500 ms post already ran
                // and the indicator is showing.
                loadingView.view.visibility = View.INVISIBLE
            }
            else -> {
                // Any index outside 0 to 16, negatives included, stops the view's actions.
                groupView.stopActions()
            }
        }
    }

}
