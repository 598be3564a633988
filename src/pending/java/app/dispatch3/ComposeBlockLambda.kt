/*
 * One Function2 class serves eight separate callbacks plus a default, chosen by caseIndex at
 * construction. The three captured values are cast to whatever the chosen case expects, so wrong
 * types fail with a ClassCastException at invoke time. Cases 0, 1, 2 and the default are
 * composable bodies that take a composer and a changed integer, may skip and return Unit. Cases 3
 * and 4 react to two floats, and case 5 stores a replay screenshot. Cases 6 and 7 compute grid
 * lane sizes and positions from density and constraints and return them.
 */
package app.dispatch3

import android.graphics.Bitmap
import androidx.compose.foundation.layout.LayoutModifiers
import androidx.compose.ui.draw.DrawModifiers
import androidx.compose.ui.layout.LayoutIds
import androidx.compose.ui.platform.AndroidComposeView
import androidx.fragment.app.KeyHashUpdates
import animation.AnimatedValue
import com.google.android.play.core.appupdate.ScrollModifiers
import composelambda.ComposableLambdas
import composeruntime.ComposerEngine
import composeruntime.ComposerScope
import composeruntime.Composables
import composeruntime.NodeApplier
import composeruntime.ObservableState
import composeui.UiAlignment
import composeui.UiModifier
import composeui.UiModifierCompanion
import composeui.UiModifiers
import foundationlayout.Arrangements
import foundationlayout.BoxLayouts
import foundationlayout.ContentPadding
import foundationlayout.IntrinsicSizeMode
import foundationlayout.LinearLayouts
import foundationlayout.LinearScope
import foundationlayout.SpacedArrangement
import foundationstate.ScrollTracker
import indicator.IndicatorContent
import io.sentry.DataCategory
import io.sentry.IConnectionStatusProvider
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.ReplayFrame
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.capture.SessionCaptureStrategy
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lazygrid.AdaptiveCells
import lazygrid.GridSlots
import platform.LocalsProvider
import platform.ViewLocalsOwner
import pullgesture.PullHandler
import pullgesture.PullSettleTask
import refresh.RefreshState
import scrolling.ScrollLogic
import scrolling.ScrollLogicScope
import staggeredgrid.FixedCells
import staggeredgrid.StaggeredSlots
import uinode.UiNodeProps
import unitmeasure.Constraints
import unitmeasure.DensityScope
import unitmeasure.Direction
import widgets.WidgetHosts
import widgets.WidgetState

class ComposeBlockLambda(
    @JvmField val secondArg: Any?,
    @JvmField val firstArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val caseIndex: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds case 2: the widget state becomes firstArg, the modifier secondArg and the pull
     * handler thirdArg, matching the casts in that branch.
     */
    constructor(firstArg: WidgetState,
        secondArg: UiModifier,
        thirdArg: PullHandler) : this(secondArg, firstArg, thirdArg, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as ComposerScope
                // The group is skipped only when the low two bits of the changed integer are 2 and
                // the engine reports skipping; every other value falls through and the node is
                // emitted again.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skipping = composer as ComposerEngine
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return Unit
                    }
                }
                val padding = ContentBoxes.verticalPadding
                // The secondArg modifier is wrapped in vertical padding, then intrinsic Max
                // sizing, then a scroll driven by firstArg as tracker.
                val modifier = ScrollModifiers.withScroll(
                    LayoutModifiers.intrinsicSize(
                        LayoutModifiers.paddingDefault(secondArg as UiModifier, 0f, padding, 1),
                        IntrinsicSizeMode.Max
                    ),
                    firstArg as ScrollTracker, false, 14
                )
                val measurePolicy = LinearLayouts.measurePolicy(Arrangements.mainStart, UiAlignment.crossStart, composer, 0)
                val engine = composer as ComposerEngine
                // Key hash, locals and the materialized modifier are taken before
                // startReusableNode and applied to the node afterwards.
                val keyHash = engine.compoundKeyHash
                val localMap = engine.currentLocals()
                val materialized = UiModifiers.materialize(composer, modifier)
                val factory = UiNodeProps.factory
                // emit the layout node and set its properties
                if (engine.applier !is NodeApplier) {
                    Composables.invalidApplier()
                }
                // The node is started, then created from the factory while inserting or reused
                // otherwise; the setNodeValue calls come only after that, and end(true) closes the
                // node after the content has run.
                engine.startReusableNode()
                if (engine.inserting) {
                    engine.createNode(factory)
                } else {
                    engine.useNode()
                }
                Composables.setNodeValue(composer, UiNodeProps.setMeasurePolicy, measurePolicy)
                Composables.setNodeValue(composer, UiNodeProps.setLocals, localMap)
                val setKeyHash = UiNodeProps.setKeyHash
                // The key hash is written only on first insertion or when the remembered value
                // differs from the current hash.
                if (engine.inserting || engine.rememberedValue() != keyHash) {
                    KeyHashUpdates.update(keyHash, engine, keyHash, setKeyHash)
                }
                Composables.setNodeValue(composer, UiNodeProps.setModifier, materialized)
                (thirdArg as Function3<Any?, Any?, Any?, Any?>).invoke(LinearScope.instance, composer, 6)
                engine.end(true)
                return Unit
            }
            1 -> {
                val composer = p1 as ComposerScope
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skipping = composer as ComposerEngine
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return Unit
                    }
                }
                // Same node-emitting sequence as case 0, but with a box measure policy and a
                // modifier tagged with the layout id Container.
                val modifier = LayoutIds.layoutId(UiModifierCompanion.empty, "Container")
                // A bound reference to the state's value property, so ContainerDrawer reads the
                // value current at each call instead of one captured here.
                val valueRef = (secondArg as ObservableState)::value
                val spacing = ContentBlocks.defaultSpacing
                val drawn = DrawModifiers.drawWith(modifier, ContainerDrawer(valueRef, firstArg as ContentPadding))
                val measurePolicy = BoxLayouts.measurePolicy(UiAlignment.topStart, true)
                val engine = composer as ComposerEngine
                val keyHash = engine.compoundKeyHash
                val localMap = engine.currentLocals()
                val materialized = UiModifiers.materialize(composer, drawn)
                val factory = UiNodeProps.factory
                // emit the layout node and set its properties
                if (engine.applier !is NodeApplier) {
                    Composables.invalidApplier()
                }
                engine.startReusableNode()
                if (engine.inserting) {
                    engine.createNode(factory)
                } else {
                    engine.useNode()
                }
                Composables.setNodeValue(composer, UiNodeProps.setMeasurePolicy, measurePolicy)
                Composables.setNodeValue(composer, UiNodeProps.setLocals, localMap)
                val setKeyHash = UiNodeProps.setKeyHash
                if (engine.inserting || engine.rememberedValue() != keyHash) {
                    KeyHashUpdates.update(keyHash, engine, keyHash, setKeyHash)
                }
                Composables.setNodeValue(composer, UiNodeProps.setModifier, materialized)
                (thirdArg as Function2<Any?, Any?, Any?>).invoke(composer, 0)
                engine.end(true)
                return Unit
            }
            2 -> {
                val composer = p1 as ComposerScope
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skipping = composer as ComposerEngine
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return Unit
                    }
                }
                val handler = thirdArg as PullHandler
                val color = firstArg as WidgetState
                // Wraps an IndicatorContent built from the handler and widget state in
                // rememberLambda under a fixed key, then hands it to host with the same widget
                // state and the modifier.
                val content = ComposableLambdas.rememberLambda(1156688164, composer, IndicatorContent(4, handler, color))
                WidgetHosts.host(color, secondArg as UiModifier, content, composer, 384)
                return Unit
            }
            3 -> {
                // The delta is p1 minus the amount recorded in the shared FloatRef; e.g. p1 40
                // with element 25 sends 15 through reverseIfNeeded and toOffset.
                val measure = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                val pagerStateShared = secondArg as Ref.FloatRef
                val modifier = measure - pagerStateShared.element
                val operator = firstArg as ScrollLogic
                val behaviorMutations = operator.toOffset(operator.reverseIfNeeded(modifier))
                val behaviorMutations2 = (thirdArg as ScrollLogicScope).logic
                val getCurrentSelection = operator.reverseIfNeeded(operator.toFloat(ScrollLogic.dispatchScroll(behaviorMutations2, behaviorMutations2.nestedSource, behaviorMutations, 1)))
                // The ref advances by what dispatchScroll returns, mapped back through toFloat and
                // reverseIfNeeded, not by the requested delta; if 10 of 15 comes back, element is
                // 35 and a next p1 of 50 sends 15.
                pagerStateShared.element += getCurrentSelection
                return Unit
            }
            4 -> {
                val modifier = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                // Launches a settle coroutine for the float p1 with the animated value and refresh
                // state, and returns at once without waiting for it.
                val settleTask = PullSettleTask(modifier, firstArg as AnimatedValue, thirdArg as RefreshState, null)
                (secondArg as CoroutineScope).launch(block = settleTask)
                return Unit
            }
            5 -> {
                val cache = p1 as ReplayCache
                val trackingStartTime = (p2 as Number).toLong()
                // The screen name is read from the ObjectRef at call time and may be null.
                val screen = (firstArg as Ref.ObjectRef<*>).element as String?
                val bitmap = secondArg as Bitmap
                // A frame is written and recorded only when the cache has a directory and the
                // bitmap is not recycled; the pause check below runs either way.
                if (cache.replayCacheDir != null && !bitmap.isRecycled) {
                    cache.replayCacheDir?.mkdirs()
                    // The file is named after the timestamp, e.g. 42.jpg for 42; if it already
                    // exists, createNewFile leaves it and FileOutputStream overwrites its
                    // contents.
                    val file3 = File(cache.replayCacheDir, "${trackingStartTime}.jpg")
                    file3.createNewFile()
                    // use closes the stream even if compress throws; the JPEG quality comes from
                    // the session replay options.
                    FileOutputStream(file3).use { fileOutputStream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, cache.options.sessionReplay.quality.screenshotQuality, fileOutputStream)
                        fileOutputStream.flush()
                    }
                    val frame = ReplayFrame(file3, trackingStartTime, screen)
                    cache.frames.add(frame)
                }
                val replayIntegration = thirdArg as ReplayIntegration
                // For session capture, recording pauses when the connection is DISCONNECTED or the
                // hub's rate limiter is active for All or for Replay; with no hub, or no active
                // limit while connected, it returns without pausing. Other strategies never pause
                // here.
                if (replayIntegration.captureStrategy is SessionCaptureStrategy) {
                    val sentryOptions = replayIntegration.options
                    if (sentryOptions.connectionStatusProvider.connectionStatus != IConnectionStatusProvider.ConnectionStatus.DISCONNECTED) {
                        val allLimiter = replayIntegration.hub?.rateLimiter
                        if (allLimiter == null || !allLimiter.isActiveForCategory(DataCategory.All)) {
                            val iHub2 = replayIntegration.hub ?: return Unit
                            val replayLimiter = iHub2.rateLimiter
                            if (replayLimiter == null || !replayLimiter.isActiveForCategory(DataCategory.Replay)) {
                                return Unit
                            }
                        }
                    }
                    replayIntegration.pause()
                }
                return Unit
            }
            6 -> {
                val measure = p1 as DensityScope
                val constraints = (p2 as Constraints).value
                // An unbounded max width is rejected, since the lane count below is derived from
                // the measured width.
                if (Constraints.maxWidth(constraints) == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.")
                }
                val direction = Direction.Ltr
                val slotSizesParams = secondArg as ContentPadding
                val startPadding = LayoutModifiers.startPadding(slotSizesParams, direction)
                val horizontalPadding = LayoutModifiers.endPadding(slotSizesParams, direction) + startPadding
                // Available width is max width minus start and end padding, both resolved as
                // left-to-right regardless of the actual layout direction.
                val available = Constraints.maxWidth(constraints) - measure.roundToPx(horizontalPadding)
                val spanLayoutProvider = thirdArg as SpacedArrangement
                val spacing = measure.roundToPx(spanLayoutProvider.getSpacing_D9Ej5fM())
                val minSize = measure.roundToPx((firstArg as AdaptiveCells).minSize)
                val slotWithSpacing = minSize + spacing
                val availableWithSpacing = spacing + available
                val arrayList: ArrayList<Int>
                // Adding one spacing to both sides counts lanes as n cells plus n−1 gaps; e.g.
                // available 1000, spacing 8, minSize 120 gives 1008 / 128 = 7 lanes of 120. When
                // minSize is not below available, a single lane takes the whole width.
                if (slotWithSpacing < availableWithSpacing) {
                    val count = availableWithSpacing / slotWithSpacing
                    arrayList = ArrayList(count)
                    for (i in 0 until count) {
                        arrayList.add(minSize)
                    }
                } else {
                    arrayList = ArrayList(1)
                    arrayList.add(available)
                }
                val calculateCrossAxisCellSizes = arrayList.toIntArray()
                val positions = IntArray(calculateCrossAxisCellSizes.size)
                // The arrangement fills positions with each lane's start offset within available,
                // and both arrays go into GridSlots.
                spanLayoutProvider.arrange(measure, available, calculateCrossAxisCellSizes, Direction.Ltr, positions)
                return GridSlots(calculateCrossAxisCellSizes, positions)
            }
            7 -> {
                val measure = p1 as DensityScope
                val constraints = (p2 as Constraints).value
                if (Constraints.maxWidth(constraints) == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalStaggeredGrid's width should be bound by parent.")
                }
                val direction = Direction.Ltr
                val slotSizesParams = secondArg as ContentPadding
                val startPadding = LayoutModifiers.startPadding(slotSizesParams, direction)
                val horizontalPadding = LayoutModifiers.endPadding(slotSizesParams, direction) + startPadding
                val available = Constraints.maxWidth(constraints) - measure.roundToPx(horizontalPadding)
                val spanLayoutProvider = thirdArg as SpacedArrangement
                val spacing = measure.roundToPx(spanLayoutProvider.getSpacing_D9Ej5fM())
                firstArg as FixedCells
                // Three lanes share the width left after two gaps, with the remainder going one
                // pixel each to the first lanes; e.g. available 1000 and spacing 10 leave 980,
                // giving 327, 327, 326. A negative leftover makes every lane 0.
                val calculateCrossAxisCellSizes = available - 2 * spacing
                val slotsPerLine = calculateCrossAxisCellSizes / 3
                val itemsBefore = calculateCrossAxisCellSizes % 3
                val intArray = IntArray(3)
                for (before in 0 until 3) {
                    intArray[before] = if (slotsPerLine < 0) 0 else (if (before < itemsBefore) 1 else 0) + slotsPerLine
                }
                val mutableSet = IntArray(3)
                spanLayoutProvider.arrange(measure, available, intArray, Direction.Ltr, mutableSet)
                // StaggeredSlots takes positions first and sizes second, the reverse order of
                // GridSlots.
                return StaggeredSlots(mutableSet, intArray)
            }
            else -> {
                val composer = p1 as ComposerScope
                if (((p2 as Number).toInt() and 3) == 2) {
                    val skipping = composer as ComposerEngine
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return Unit
                    }
                }
                // Any caseIndex outside 0–7 lands here: it provides view locals from the
                // AndroidComposeView and owner around thirdArg as content.
                LocalsProvider.provide(secondArg as AndroidComposeView, firstArg as ViewLocalsOwner, thirdArg as Function2<Any?, Any?, Any?>, composer, 0)
                return Unit
            }
        }
    }
}
