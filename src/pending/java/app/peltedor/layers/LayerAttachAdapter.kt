/*
 * Builds layer views from lists of story layer items and wires their callbacks, and also carries a
 * few other two-argument operations picked by an integer. `invoke` reads `switchId`, casts
 * `receiver` to the type that branch expects, converts both arguments, and either does the work
 * inline or calls a method on the receiver. Branches 1 and 5 share the same flow, for a
 * `StoryLayerContainerView` and a `StoryLayerView` receiver. First they enqueue a task for each
 * previous layer. Then, while preparing, they reset two pending counters. Last, they create,
 * register, wire and set up a view for each new layer until the receiver reports `LoadFailed`.
 * Branch 6 computes one item index per lane for a staggered layout around a given item.
 */
package app.peltedor.layers

import adapters.descriptors.FieldDescriptor
import androidx.compose.ui.platform.AndroidComposeView
import com.fentavio.peltedor.data.a1_2
import com.fentavio.peltedor.data.b0_2
import com.fentavio.peltedor.data.c0_2
import com.fentavio.peltedor.data.c1_2
import com.fentavio.peltedor.data.d0_2
import com.fentavio.peltedor.data.d1_2
import com.fentavio.peltedor.data.e0_2
import com.fentavio.peltedor.data.f1_2
import com.fentavio.peltedor.data.g0_2
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.data.k0_2
import com.fentavio.peltedor.data.l0_2
import com.fentavio.peltedor.data.m0_2
import com.fentavio.peltedor.data.q0_2
import com.fentavio.peltedor.data.s0_2
import com.fentavio.peltedor.data.t0_2
import com.fentavio.peltedor.data.w0_2
import com.fentavio.peltedor.data.x0_2
import com.fentavio.peltedor.data.y0_2
import com.fentavio.peltedor.data.z0
import app.dispatch3.MultiBranchLambda
import feed.CountDownLayerView
import feed.FeedEventForwarder
import feed.ImageButtonLoadForwarder
import feed.LayerLoadForwarder
import feed.ProductLayerForwarder
import feed.SessionTimeForwarder
import peltedor.view.StoryLayerState
import peltedor.view.StoryLayerView
import peltedor.view.ToggleLayerVisibilityAction
import peltedor.view.UserActionForwarder
import app.stories.ui.UserReactionForwarder
import app.brinonex.PeltedorVerticalFeedView2
import geometry.Bounds
import input.InputDirection
import kotlin.jvm.internal.i_2
import layers.ActionClickCallback
import layers.AdLayerView
import app.stories.ui.BackgroundLayer
import layers.BackgroundLayerView
import layers.ButtonLayerView
import layers.ContainerLayerState
import app.stories.ui.ImageButtonLayer
import layers.ImageLayerCallback
import layers.ImageLayerView
import layers.ImageLoadCallback
import layers.LayerEventCallback
import layers.LayerLoadCallback
import app.stories.ui.ProductCardLayer
import layers.ProductLayerCallback
import layers.ProductLayerView
import layers.ProductTagLayerView
import layers.PromoCodeLayer
import layers.RatingLayerView
import layers.ReactionCallback
import layers.ReactionInputLayerView
import layers.SessionTimeCallback
import layers.StoryLayerContainerView
import layers.StorylyPollLayerView
import layers.TapPointLayerView
import app.stories.ui.TextLayerView
import layers.VideoLayerView
import listeners.LayerLoadListener
import app.ui.factory.ProductWishlistManager
import reels.ReelsDataManager
import staggered.LaneCalculator
import tasks.ContainerTask
import app.peltedor.product.WishlistForwarder
import java.util.concurrent.atomic.AtomicInteger

/**
 * `switchId` is fixed at construction and chooses the branch on every call. Each branch casts
 * `receiver` to a different concrete type, so an adapter built with a given `switchId` only works
 * with a receiver of that branch's type; any other receiver fails the cast with
 * `ClassCastException`.
 */
class LayerAttachAdapter(arity: Int, receiver: Any?, owner: Class<*>?, name: String, signature: String, flags: Int, val switchId: Int) : i_2(arity, flags, owner, receiver, name, signature), Function2<Any?, Any?, Any?> {
    /**
     * Both parameters arrive untyped, and each branch narrows them with `as` casts. A null or
     * mismatched argument fails the cast instead of being ignored. Results are the branch value,
     * or `Unit` for branches that only cause side effects.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (switchId) {
            0 -> {
                val p1: FieldDescriptor = p1 as FieldDescriptor
                // Numeric arguments go through `Number` rather than a direct `Int` cast, so any
                // boxed numeric type (`Long`, `Short`, and so on) is accepted and truncated with
                // `toInt()`.
                val p2: Int = (p2 as kotlin.Number).toInt()
                val receiver = receiver as ElementNullTracker
                // A required element that is nullable counts as an unmarked null
                val unmarkedNull = !p1.isOptional(p2) && p1.elementAt(p2).isNullable()
                // The flag is written onto the tracker and also returned, so the caller gets the
                // answer directly while the tracker keeps the latest value.
                receiver.unmarkedNull = unmarkedNull
                return unmarkedNull
            }
            1 -> {
                val p1: kotlin.collections.List<q0_2> = p1 as kotlin.collections.List<q0_2>
                val p2: kotlin.collections.List<q0_2> = p2 as kotlin.collections.List<q0_2>
                // `p1` is the list of layers to attach now, and `p2` is the list of layers
                // attached before. Previous layers are handled first, so their tasks are queued
                // before any new view is created.
                val receiver = receiver as StoryLayerContainerView

                // Every previous layer gets its own `ContainerTask` queued on the container, in
                // list order. An empty `p2` queues nothing.
                for (layerItem in p2) {
                    // The container is re-read on each iteration. While it is null, every previous
                    // layer is skipped and no task is queued.
                    val layerContainer = receiver.layerContainer ?: continue
                    layerContainer.enqueue(ContainerTask(22, layerItem, receiver))
                }
                // Both counters are replaced with fresh `AtomicInteger`s holding the full size of
                // `p1`, counted before any layer type is matched. For example, five new layers
                // start both counters at 5. When the receiver is not preparing, the existing
                // counters are left untouched.
                if (receiver.isPreparing) {
                    receiver.pendingFalseLayerCount = AtomicInteger(p1.size)
                    receiver.pendingTrueLayerCount = AtomicInteger(p1.size)
                }

                // Layers are created in list order, and views are registered in that same order.
                for (layerItem in p1) {
                    // The state is checked again before each layer, not once before the loop. If
                    // it turns to `LoadFailed` partway through, the views already registered are
                    // released and the remaining items are never created.
                    if (receiver.currentState == ContainerLayerState.LoadFailed) {
                        // Release every layer that is already attached and stop attaching
                        val layerContainer = receiver.layerContainer
                        if (layerContainer != null) {
                            // The release loop holds the `layerMap` monitor. Any other code that
                            // synchronizes on the same map cannot change it while the values are
                            // iterated.
                            synchronized(layerContainer.layerMap) {
                                for (layer in layerContainer.layerMap.values) {
                                    layer.release()
                                }
                            }
                        }
                        break
                    }

                    // The item's payload type selects which view class is built. The `when` has no
                    // `else`, so a payload matching none of the listed types produces no view and
                    // no registration.
                    val dataLayer = layerItem.j
                    val localizationManager = receiver.localizationManager
                    val config = receiver.config
                    val context = receiver.context

                    when (dataLayer) {
                        is c1_2 -> {
                            val view = ProductTagLayerView(context, config, localizationManager)

                            // In every branch the order is: register the view for this item,
                            // assign the callbacks, then call `setup` last. A callback raised
                            // while `setup` runs is therefore already in place, and the view is
                            // already known to the receiver.
                            receiver.registerLayerView(layerItem, view)
                            view.onUserActionClicked = ActionClickCallback(receiver, 1)
                            view.onUserReaction = ReactionCallback(receiver, 6)
                            view.onLayerLoad = LayerLoadCallback(3, receiver, view)
                            // Every callback object is built around the same `receiver`, and
                            // several also take the view. Events from each layer therefore lead
                            // back to this container.
                            view.setup(layerItem)
                        }

                        is c0_2 -> {
                            val view = ButtonLayerView(context, config)

                            receiver.registerLayerView(layerItem, view)
                            view.onUserActionClicked = ActionClickCallback(receiver, 3)
                            view.onUserReaction = ReactionCallback(receiver, 8)
                            view.onLayerLoad = LayerLoadCallback(5, receiver, view)
                            view.setup(layerItem)
                        }

                        is d1_2 -> {
                            val view = TextLayerView(context, config)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = LayerLoadCallback(4, receiver, view)
                            view.setup(layerItem)
                        }

                        is g0_2 -> {
                            val view = ProductCardLayer(context, config)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = LayerLoadCallback(11, receiver, view)
                            view.onLayerLoadFail = LayerEventCallback(receiver, 14)
                            view.onUserReaction = ReactionCallback(receiver, 13)
                            view.setup(layerItem)
                        }

                        is k0_2 -> {
                            // Unlike the rating and video branches, this one passes
                            // `peltedorGroupItem` to the view even when it is null, so
                            // image-button layers are still created without a group item.
                            val storyGroupItem = receiver.peltedorGroupItem
                            val view = ImageButtonLayer(context, config, storyGroupItem, localizationManager)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = ImageLayerCallback(receiver, view, 0)
                            view.onImageReady = ImageLayerCallback(receiver, view, 1)
                            view.onLayerLoadFail = LayerEventCallback(receiver, 18)
                            view.onUserActionClicked = ActionClickCallback(receiver, 0)
                            view.onUserReaction = ReactionCallback(receiver, 1)
                            view.peltedorItem = receiver.peltedorItem
                            view.setup(layerItem)
                        }

                        is s0_2 -> {
                            val view = StorylyPollLayerView(context, config, localizationManager)

                            receiver.registerLayerView(layerItem, view)
                            view.onUserReaction = ReactionCallback(receiver, 5)
                            view.onLayerLoad = LayerLoadCallback(0, receiver, view)
                            view.setup(layerItem)
                        }

                        is z0 -> {
                            val view = BackgroundLayer(context, config, localizationManager)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = LayerLoadListener(24, receiver, view)
                            view.onUserReaction = ReactionCallback(receiver, 2)
                            view.setup(layerItem)
                        }

                        is e0_2 -> {
                            val storyGroupItem = receiver.peltedorGroupItem
                            // Without a group item this layer is skipped completely. No view is
                            // built, registered or set up, yet it still counts in the pending
                            // totals set above.
                            if (storyGroupItem != null) {
                                val view = RatingLayerView(
                                    context,
                                    receiver.peltedorItem,
                                    storyGroupItem.a,
                                    config,
                                    localizationManager
                                )

                                receiver.registerLayerView(layerItem, view)
                                view.onLayerLoad = LayerLoadCallback(10, receiver, view)
                                view.onUserReaction = ReactionCallback(receiver, 11)
                                view.setup(layerItem)
                            }
                        }

                        is a1_2 -> {
                            val view = ReactionInputLayerView(context, config, localizationManager)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = LayerLoadListener(26, receiver, view)
                            view.onUserReaction = ReactionCallback(receiver, 4)
                            view.onUserInteractionStarted = LayerEventCallback(receiver, 2)
                            view.onUserInteractionEnded = LayerEventCallback(receiver, 3)
                            view.setup(layerItem)
                        }

                        is x0_2 -> {
                            val view = TapPointLayerView(context, config)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = LayerLoadCallback(12, receiver, view)
                            view.onUserReaction = ReactionCallback(receiver, 12)
                            view.onUserInteractionStarted = LayerEventCallback(receiver, 15)
                            view.onUserInteractionEnded = LayerEventCallback(receiver, 16)
                            view.onUserTapPoint = LayerEventCallback(receiver, 17)
                            view.onUserActionClicked = ActionClickCallback(receiver, 6)
                            // The receiver's `peltedorItem` is copied onto the view before
                            // `setup`, so the view holds it by the time setup runs.
                            view.peltedorItem = receiver.peltedorItem
                            view.setup(layerItem)
                        }

                        is t0_2 -> {
                            val view = ProductLayerView(context, config)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoadFail = LayerEventCallback(receiver, 4)
                            view.onImageReady = ProductLayerCallback(receiver, view, 0)
                            view.onUserReaction = ReactionCallback(receiver, 7)
                            view.onUserActionClicked = ActionClickCallback(receiver, 4)
                            view.onLayerLoad = ProductLayerCallback(receiver, view, 1)
                            view.setup(layerItem)
                        }

                        is w0_2 -> {
                            // This view receives the most callbacks of any branch, including a
                            // wishlist update handler. In this container path `verticalFeed` is
                            // not set, unlike the `StoryLayerView` path.
                            val view = ProductWishlistManager(context, config)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = LayerLoadCallback(7, receiver, view)
                            view.onLayerLoadFail = LayerEventCallback(receiver, 8)
                            view.onUserReaction = ReactionCallback(receiver, 10)
                            view.onUserInteractionStarted = LayerEventCallback(receiver, 10)
                            view.onUserInteractionEnded = LayerEventCallback(receiver, 13)
                            view.onUserActionClicked = ActionClickCallback(receiver, 5)
                            view.onWishlistUpdate = WishlistForwarder(receiver, 2)
                            view.setup(layerItem)
                        }

                        is y0_2 -> {
                            val view = PromoCodeLayer(context, config, localizationManager)

                            receiver.registerLayerView(layerItem, view)
                            view.onUserReaction = ReactionCallback(receiver, 0)
                            view.onLayerLoad = LayerLoadListener(23, receiver, view)
                            view.setup(layerItem)
                        }

                        is d0_2 -> {
                            val view = BackgroundLayerView(context, config)

                            receiver.registerLayerView(layerItem, view)
                            view.onUserInteractionStarted = LayerEventCallback(receiver, 5)
                            view.onUserInteractionEnded = LayerEventCallback(receiver, 7)
                            view.onUserReaction = ReactionCallback(receiver, 9)
                            view.onLayerLoad = LayerLoadCallback(8, receiver, view)
                            view.onExtractBackgroundBitmap = LayerEventCallback(receiver, 12)
                            view.setup(layerItem)
                        }

                        is f1_2 -> {
                            val storyGroupItem = receiver.peltedorGroupItem
                            if (storyGroupItem != null) {
                                // The video view is built from the receiver's item and the
                                // non-null group item. Its ready signal is a `ContainerTask`
                                // rather than an event callback, like the ad view's ready signal
                                // below.
                                val view = VideoLayerView(context, receiver.peltedorItem, storyGroupItem)

                                receiver.registerLayerView(layerItem, view)
                                view.onLayerLoad = LayerLoadCallback(6, receiver, view)
                                view.onLayerLoadFail = LayerEventCallback(receiver, 6)
                                view.onVideoReady = ContainerTask(21, receiver, view)
                                view.onBufferEnd = LayerEventCallback(receiver, 9)
                                view.onBufferStart = LayerEventCallback(receiver, 11)
                                view.onSessionTimeUpdated = SessionTimeCallback(receiver, 2)
                                view.setup(layerItem)
                            }
                        }

                        is b0_2 -> {
                            // The ad view is constructed from the context alone, without the
                            // config or localization manager the other views take.
                            val view = AdLayerView(context)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = LayerLoadListener(29, receiver, view)
                            view.onAdReady = ContainerTask(20, receiver, view)
                            view.onUserActionClicked = ActionClickCallback(receiver, 2)
                            view.setup(layerItem)
                        }

                        is l0_2 -> {
                            val view = ImageLayerView(context, config, localizationManager)

                            receiver.registerLayerView(layerItem, view)
                            view.onLayerLoad = ImageLoadCallback(receiver, view, 0)
                            view.onImageReady = ImageLoadCallback(receiver, view, 1)
                            view.onUserReaction = ReactionCallback(receiver, 3)
                            view.onLayerLoadFail = LayerEventCallback(receiver, 1)
                            view.setup(layerItem)
                        }
                    }
                }
                return Unit
            }
            // The two arguments are narrowed to `i0_2` and `m0_2` and handed to `selectItem` on
            // the data manager. Nothing is returned besides `Unit`.
            2 -> {
                val p1: i0_2 = p1 as i0_2
                val p2: m0_2 = p2 as m0_2
                (receiver as ReelsDataManager).selectItem(p1, p2)
                return Unit
            }
            // This branch does exactly what branch 2 does, so either id yields the same
            // `selectItem` call.
            3 -> {
                val p1: i0_2 = p1 as i0_2
                val p2: m0_2 = p2 as m0_2
                (receiver as ReelsDataManager).selectItem(p1, p2)
                return Unit
            }
            4 -> {
                // Both values are converted with `toLong()`, so any boxed number is accepted. They
                // are passed in order to the feed view's static `updatePlaybackTimes`.
                val p1: Long = (p1 as kotlin.Number).toLong()
                val p2: Long = (p2 as kotlin.Number).toLong()
                PeltedorVerticalFeedView2.updatePlaybackTimes(receiver as PeltedorVerticalFeedView2, p1, p2)
                return Unit
            }
            5 -> {
                val p1: kotlin.collections.List<q0_2> = p1 as kotlin.collections.List<q0_2>
                val p2: kotlin.collections.List<q0_2> = p2 as kotlin.collections.List<q0_2>
                // All the work happens in `attachLayers`, which returns `Unit`. This branch
                // therefore returns `Unit` too.
                return attachLayers(p1, p2)
            }
            6 -> {
                val p1: Int = (p1 as kotlin.Number).toInt()
                val p2: Int = (p2 as kotlin.Number).toInt()
                // `p1` is the anchor item index and `p2` is the lane count. The result has one
                // entry per lane. Example: `p1`=10 and `p2`=3, with item 10 in lane 1. Lane 0 gets
                // the previous item found in lane 0 (say 9), lane 1 gets 10, and lane 2 gets the
                // first later item assigned to lane 2 (say 12), giving [9, 10, 12].
                val receiver = receiver as LaneCalculator
                // For each of the p2 lanes, finds the item index nearest to item p1
                var itemIndex = p1
                val indices = IntArray(p2)
                // A full-span item covers every lane, so each entry is the item itself. With
                // `p1`=4 and `p2`=3 the result is [4, 4, 4], and no lane data is read.
                if (receiver.layoutInfo.value.spans.isFullSpan(itemIndex)) {
                    indices.fill(itemIndex)
                    return indices
                }

                val laneInfo = receiver.laneInfo
                // The lane table is asked to cover indices up to `itemIndex + p2` before any
                // lookup, so the reads below stay within the range it has prepared.
                laneInfo.ensureValidIndex(itemIndex + p2)
                val previousLane = laneInfo.getLane(itemIndex)
                var targetLane = 0
                // A lane of -1 or -2 leaves `targetLane` at 0, which places the anchor in the
                // first lane. Any other negative value fails `require`. A valid lane is capped at
                // `p2` by `minOf`.
                if (previousLane != -2 && previousLane != -1) {
                    require(previousLane >= 0) { "Expected positive lane number, got $previousLane instead." }
                    targetLane = minOf(previousLane, p2)
                }

                var currentIndex = itemIndex
                // Lanes below the anchor's lane are filled from right to left. Each search starts
                // from the index found for the lane to its right, so the indices do not increase
                // as the lane number falls.
                for (lane in targetLane - 1 downTo 0) {
                    currentIndex = laneInfo.findPreviousItemIndex(currentIndex, lane)
                    indices[lane] = currentIndex
                    if (currentIndex == -1) {
                        // Once a lane has no earlier item, every lane to its left also gets -1.
                        // The fill stops before `lane` because that entry is already -1. For
                        // example, a miss at lane 2 sets entries 0 and 1 to -1 and ends the
                        // search.
                        indices.fill(-1, toIndex = lane)
                        break
                    }
                }

                indices[targetLane] = itemIndex

                // Lanes to the right move forward from the last index found. Each starts one past
                // the previous result, so the indices rise strictly until they reach the bound.
                for (lane in targetLane + 1 until p2) {
                    itemIndex++
                    val upperBound = laneInfo.anchor + (laneInfo.lanes as IntArray).size
                    while (itemIndex < upperBound && !laneInfo.assignedToLane(itemIndex, lane)) {
                        itemIndex++
                    }
                    // If no item in the window belongs to this lane, the entry becomes the bound
                    // itself. Every lane after it then also ends at the bound, because its search
                    // starts past it.
                    if (itemIndex >= upperBound) {
                        itemIndex = upperBound
                    }
                    indices[lane] = itemIndex
                }
                return indices
            }
            else -> {
                // Every `switchId` not listed above falls through to here, negative ids included.
                // Here `receiver` must be an `AndroidComposeView`, and the value of its static `f`
                // is returned.
                val p1: InputDirection = p1 as InputDirection
                val p2: Bounds = p2 as Bounds
                return AndroidComposeView.f(receiver as AndroidComposeView, p1, p2)
            }
        }
    }

    /**
     * Does the same work as branch 1, but for a `StoryLayerView` receiver. Views are attached with
     * `bindProductLayer`, and the callbacks come from the feed forwarder classes. The remaining
     * differences are the count-down view for `c0_2` and the vertical-feed flag on the wishlist
     * view.
     */
    private fun attachLayers(layers: List<q0_2>, previousLayers: List<q0_2>) {
        val receiver = receiver as StoryLayerView

        for (layerItem in previousLayers) {
            val layerContainer = receiver.layerContainer ?: continue
            // Previous layers are queued as `MultiBranchLambda` tasks instead of `ContainerTask`s.
            // A null container again skips each item.
            layerContainer.enqueue(MultiBranchLambda(17, layerItem, receiver))
        }
        // As in branch 1, both counters restart at the size of `layers` only while preparing, and
        // that size includes layers that later get no view.
        if (receiver.isPreparing) {
            receiver.pendingFalseLayerCount = AtomicInteger(layers.size)
            receiver.pendingTrueLayerCount = AtomicInteger(layers.size)
        }

        for (layerItem in layers) {
            // Checked before each item. A `LoadFailed` state releases everything in `layerMap`
            // under its lock and stops attaching the rest.
            if (receiver.currentState == StoryLayerState.LoadFailed) {
                // Release every layer that is already attached and stop attaching
                val layerContainer = receiver.layerContainer
                if (layerContainer != null) {
                    synchronized(layerContainer.layerMap) {
                        for (layer in layerContainer.layerMap.values) {
                            layer.release()
                        }
                    }
                }
                break
            }

            val dataLayer = layerItem.j
            val localizationManager = receiver.localizationManager
            val config = receiver.config
            val context = receiver.context

            // Same type dispatch as branch 1, with no `else`. Unmatched payload types are skipped
            // silently, and the rating and video types are skipped when there is no group item.
            when (dataLayer) {
                is c1_2 -> {
                    val view = ProductTagLayerView(context, config, localizationManager)

                    receiver.bindProductLayer(layerItem, view)
                    view.onUserActionClicked = UserActionForwarder(receiver, 2)
                    view.onUserReaction = UserReactionForwarder(receiver, 7)
                    view.onLayerLoad = LayerLoadForwarder(3, receiver, view)
                    view.setup(layerItem)
                }

                is c0_2 -> {
                    // For the same payload type, the container path builds a `ButtonLayerView`,
                    // while this path builds a `CountDownLayerView`.
                    val view = CountDownLayerView(context, config)

                    receiver.bindProductLayer(layerItem, view)
                    view.onUserActionClicked = UserActionForwarder(receiver, 4)
                    view.onUserReaction = UserReactionForwarder(receiver, 9)
                    view.onLayerLoad = LayerLoadForwarder(6, receiver, view)
                    view.setup(layerItem)
                }

                is d1_2 -> {
                    val view = TextLayerView(context, config)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = LayerLoadForwarder(4, receiver, view)
                    view.setup(layerItem)
                }

                is g0_2 -> {
                    val view = ProductCardLayer(context, config)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = LayerLoadForwarder(11, receiver, view)
                    view.onLayerLoadFail = FeedEventForwarder(receiver, 18)
                    view.onUserReaction = UserReactionForwarder(receiver, 0)
                    view.setup(layerItem)
                }

                is k0_2 -> {
                    val storyGroupItem = receiver.peltedorGroupItem
                    val view = ImageButtonLayer(context, config, storyGroupItem, localizationManager)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = ImageButtonLoadForwarder(receiver, view, 0)
                    view.onImageReady = ImageButtonLoadForwarder(receiver, view, 1)
                    view.onLayerLoadFail = FeedEventForwarder(receiver, 3)
                    view.onUserActionClicked = UserActionForwarder(receiver, 1)
                    view.onUserReaction = UserReactionForwarder(receiver, 2)
                    view.peltedorItem = receiver.peltedorItem
                    view.setup(layerItem)
                }

                is s0_2 -> {
                    val view = StorylyPollLayerView(context, config, localizationManager)

                    receiver.bindProductLayer(layerItem, view)
                    view.onUserReaction = UserReactionForwarder(receiver, 6)
                    view.onLayerLoad = LayerLoadForwarder(1, receiver, view)
                    view.setup(layerItem)
                }

                is z0 -> {
                    val view = BackgroundLayer(context, config, localizationManager)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = LayerLoadCallback(29, receiver, view)
                    view.onUserReaction = UserReactionForwarder(receiver, 3)
                    view.setup(layerItem)
                }

                is e0_2 -> {
                    val storyGroupItem = receiver.peltedorGroupItem
                    if (storyGroupItem != null) {
                        val view = RatingLayerView(
                            context,
                            receiver.peltedorItem,
                            storyGroupItem.a,
                            config,
                            localizationManager
                        )

                        receiver.bindProductLayer(layerItem, view)
                        view.onLayerLoad = LayerLoadForwarder(9, receiver, view)
                        view.onUserReaction = UserReactionForwarder(receiver, 12)
                        view.setup(layerItem)
                    }
                }

                is a1_2 -> {
                    val view = ReactionInputLayerView(context, config, localizationManager)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = LayerLoadForwarder(0, receiver, view)
                    view.onUserReaction = UserReactionForwarder(receiver, 5)
                    view.onUserInteractionStarted = FeedEventForwarder(receiver, 6)
                    view.onUserInteractionEnded = FeedEventForwarder(receiver, 7)
                    view.setup(layerItem)
                }

                is x0_2 -> {
                    val view = TapPointLayerView(context, config)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = LayerLoadForwarder(10, receiver, view)
                    view.onUserReaction = UserReactionForwarder(receiver, 13)
                    view.onUserInteractionStarted = FeedEventForwarder(receiver, 0)
                    view.onUserInteractionEnded = FeedEventForwarder(receiver, 1)
                    view.onUserTapPoint = FeedEventForwarder(receiver, 2)
                    view.onUserActionClicked = UserActionForwarder(receiver, 0)
                    view.peltedorItem = receiver.peltedorItem
                    view.setup(layerItem)
                }

                is t0_2 -> {
                    val view = ProductLayerView(context, config)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoadFail = FeedEventForwarder(receiver, 8)
                    view.onImageReady = ProductLayerForwarder(receiver, view, 0)
                    view.onUserReaction = UserReactionForwarder(receiver, 8)
                    view.onUserActionClicked = UserActionForwarder(receiver, 5)
                    view.onLayerLoad = ProductLayerForwarder(receiver, view, 1)
                    view.setup(layerItem)
                }

                is w0_2 -> {
                    val view = ProductWishlistManager(context, config)

                    // The vertical-feed flag is set before `bindProductLayer` and `setup`, so the
                    // view already has it during binding and setup.
                    view.verticalFeed = true

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = LayerLoadForwarder(7, receiver, view)
                    view.onLayerLoadFail = FeedEventForwarder(receiver, 11)
                    view.onUserReaction = UserReactionForwarder(receiver, 10)
                    view.onUserInteractionStarted = FeedEventForwarder(receiver, 14)
                    view.onUserInteractionEnded = FeedEventForwarder(receiver, 16)
                    view.onUserActionClicked = UserActionForwarder(receiver, 6)
                    view.onWishlistUpdate = WishlistForwarder(receiver, 6)
                    view.setup(layerItem)
                }

                is y0_2 -> {
                    val view = PromoCodeLayer(context, config, localizationManager)

                    receiver.bindProductLayer(layerItem, view)
                    view.onUserReaction = UserReactionForwarder(receiver, 1)
                    view.onLayerLoad = LayerLoadCallback(28, receiver, view)
                    view.setup(layerItem)
                }

                is d0_2 -> {
                    val view = BackgroundLayerView(context, config)

                    receiver.bindProductLayer(layerItem, view)
                    view.onUserInteractionStarted = FeedEventForwarder(receiver, 10)
                    view.onUserInteractionEnded = FeedEventForwarder(receiver, 12)
                    view.onUserReaction = UserReactionForwarder(receiver, 11)
                    view.onLayerLoad = LayerLoadForwarder(8, receiver, view)
                    view.onExtractBackgroundBitmap = FeedEventForwarder(receiver, 17)
                    view.setup(layerItem)
                }

                is f1_2 -> {
                    val storyGroupItem = receiver.peltedorGroupItem
                    if (storyGroupItem != null) {
                        val view = VideoLayerView(context, receiver.peltedorItem, storyGroupItem)

                        receiver.bindProductLayer(layerItem, view)
                        view.onLayerLoad = LayerLoadForwarder(5, receiver, view)
                        view.onLayerLoadFail = FeedEventForwarder(receiver, 9)
                        // The video view's ready signal is a `MultiBranchLambda` built around the
                        // receiver and the view, matching how the ad view's ready signal is wired
                        // below.
                        view.onVideoReady = MultiBranchLambda(19, receiver, view)
                        view.onBufferEnd = FeedEventForwarder(receiver, 13)
                        view.onBufferStart = FeedEventForwarder(receiver, 15)
                        view.onSessionTimeUpdated = SessionTimeForwarder(receiver, 2)
                        view.setup(layerItem)
                    }
                }

                is b0_2 -> {
                    val view = AdLayerView(context)

                    receiver.bindProductLayer(layerItem, view)
                    view.onLayerLoad = LayerLoadForwarder(2, receiver, view)
                    view.onAdReady = MultiBranchLambda(18, receiver, view)
                    view.onUserActionClicked = UserActionForwarder(receiver, 3)
                    view.setup(layerItem)
                }

                is l0_2 -> {
                    val view = ImageLayerView(context, config, localizationManager)

                    receiver.bindProductLayer(layerItem, view)
                    // Both the load and image-ready events go to `ToggleLayerVisibilityAction`
                    // objects built around the same receiver and view, told apart by their final
                    // argument.
                    view.onLayerLoad = ToggleLayerVisibilityAction(receiver, view, 0)
                    view.onImageReady = ToggleLayerVisibilityAction(receiver, view, 1)
                    view.onUserReaction = UserReactionForwarder(receiver, 4)
                    view.onLayerLoadFail = FeedEventForwarder(receiver, 5)
                    view.setup(layerItem)
                }
            }
        }
    }
}
