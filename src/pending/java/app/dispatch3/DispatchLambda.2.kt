// The rest of app.dispatch3.DispatchLambda (built in src/main/java with kinds 21 and 22,
// the story bar's sections and the group title's text size, which StoryGroupIconStyle asks for).
// These wait: kinds 0-20, 23, 24 and the last are R8-merged Compose sheet/composer/snapshot internals and the
// stories SDK's styling classes (data.b1_2/q0_2/v0_2, ~78 classes in no file); no built caller asks for them.
package app.dispatch3

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.CancellationSignal
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.b1_2
import com.fentavio.peltedor.data.q0_2
import com.fentavio.peltedor.data.v0_2
import io.intercom.android.sdk.survey.block.BlockExtensionsKt
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.brinonex.PeltedorVerticalFeedView2
import app.brinonex.CartButtonAction
import app.brinonex.SuccessSheetHideRunnable
import app.brinonex.Factory
import app.locale.LocaleStrings
import app.badge.Density
import app.peltedor.ui3.GroupStyle
import app.badge.StyleOverride
import app.badge.StoryGroupIconStyle
import app.peltedor.ui4.CartButtonClickAction
import app.peltedor.ui4.PeltedorGroupView
import app.peltedor.ui4.ContentFactory
import app.peltedor.ui4.StoryGroupView2
import app.callbacks2.SwitchingFunction0Adapter
import app.dispatch6.SlotComposer
import app.dispatch6.SlotCursor
import app.dispatch6.RecomposeTarget
import app.dispatch6.StateProvider
import app.dispatch7.ColorTransitionUpdater
import app.dispatch7.Node
import app.dispatch7.Pending
import app.dispatch7.Measure
import app.analytics2.QueryInterceptor
import app.util2.LogHolder
import app.platform.StoryData
import app.platform.DelegatingStoryData
import app.platform.Screen
import app.platform.UriOpener
import app.platform.HostView
import app.platform.Listener
import app.changelist.ChangeBatch
import app.actions.ClickAction
import app.cartsheet.SheetView
import app.constraints.Tags
import app.constraints.Shared
import app.netcallbacks.Callback
import checkout.SuccessSheet as Renderer
import app.graphics.DrawSurface
import app.shapes.ShapeHolder
import app.drawing.DrawArea
import app.layout.NodeDrawScope
import app.layout.Lay
import app.layout.Lay2
import app.layout.Mode
import app.layout.Node2
import app.layout.Node3
import app.layout.Node4
import app.serial.Reader
import app.formats.FormatSettings
import app.holders.Go
import app.navstate.NavEntryState
import app.navstate.Entry
import app.navfragment.FragmentRouter
import app.fieldstate.Value
import app.fieldstate.Holder
import app.fieldstate.AuxFactory
import app.fieldstate.Joined
import app.context.ScopeContext
import app.bindings.Binding
import app.descriptors.ClassDeclaration
import app.reflection.ReflectUtil
import app.reflection.ClassData
import app.reflection.ClassImpl
import app.types.TypeRef
import app.reflecterrors.ReflectionFailure
import app.intervals.Pair3
import app.functions.WishlistCallback
import app.bringnode.Bring
import app.coordinates.PlacedCoords
import app.units.PackedSize
import app.layers.Draw
import app.links.Holder2
import app.links.Msg
import app.links.Text
import app.links.Image
import app.styles.Style
import app.peltedor.ui3.DimenConverter

/**
 * Dispatches one of several captured actions, selected by [kind].
 */
class DispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val state: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    /**
     * Builds a kind 0 action whose label is fixed to "PrimaryNotEditable", so kind 0 runs the
     * callback but never calls show() for actions built this way.
     */
    constructor(toggle: ToggleAction, storyData: StoryData?) :
        this(toggle, "PrimaryNotEditable", storyData, 0)

    /**
     * Builds a kind 3 action from the composer, change batch and cursor that kind 3 swaps into the
     * composer while it runs.
     */
    constructor(composer: SlotComposer, changes: ChangeBatch, cursor: SlotCursor, target: RecomposeTarget) :
        this(composer, changes, cursor, 3)

    /**
     * Builds a kind 11 action; the nav state becomes the receiver and the fragment the extra,
     * matching the casts kind 11 makes.
     */
    constructor(entry: Entry, navState: NavEntryState, router: FragmentRouter, fragment: androidx.fragment.app.G_2) :
        this(navState, router, fragment, 11)

    /**
     * Reorders the arguments so a function can be passed last while still landing in receiver,
     * where kinds such as 0, 15 and 16 read it.
     */
    constructor(state: Any?, extra: Any?, receiver: () -> Any?, kind: Int) :
        this(receiver, state, extra, kind)

    /**
     * Each branch casts receiver, state and extra to its own types, so an instance must be built
     * with arguments that match its kind; a mismatch fails with ClassCastException only when
     * invoke runs, not at construction.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val onComplete = receiver as () -> Unit
            val labelText = state as String
            val storyId = extra as StoryData?
            onComplete()
            if (labelText == "PrimaryEditable") {
                (storyId as DelegatingStoryData?)?.show()
            }
            true
        }
        1 -> {
            val holder4 = state as StateHolder
            val closeSheet = receiver as () -> Unit
            val scope = extra as CoroutineScope
            // confirmChange gates the hide: when it rejects Visibility.Hidden, no job is launched
            // and closeSheet is not reached through this path.
            if (holder4.anchoredState.confirmChange.invoke(Visibility.Hidden)) {
                val hideJob: Job = HideJob(holder4, null)
                    .let { scope.launch(block = it) }
                // The completion handler runs once the launched job finishes, whether normally or
                // by cancellation, and gets both the holder and closeSheet.
                hideJob.invokeOnCompletion(
                    HideCompletion(holder4, closeSheet, 0)
                )
            }
            Unit
        }
        2 -> {
            val holder4 = receiver as StateHolder
            val scope = state as CoroutineScope
            val ctx = extra as StateHolder
            // Expansion is launched only when confirmChange accepts Visibility.Expanded; the
            // branch returns true even when the change is rejected.
            if (holder4.anchoredState.confirmChange.invoke(Visibility.Expanded)) {
                scope.launch(block = ExpandSheetContinuation(ctx, null))
            }
            true
        }
        3 -> {
            val composer = receiver as SlotComposer
            val attrGuard = composer.changeListWriter
            val newTag = state as ChangeBatch
            val newAttrs = extra as SlotCursor
            // Each piece of composer state is saved before it is replaced, and the nested finally
            // blocks restore them innermost first: implicitStart, then reader and both node
            // counts, then the change batch. The composer therefore leaves this branch in the
            // state it entered, even when the body throws.
            val origTag = attrGuard.changes
            try {
                attrGuard.changes = newTag
                val origChildKeys = composer.reader
                val origContainerNodes = composer.nodeCounts
                val origEnvs = composer.virtualNodeCounts
                // Both node counts are cleared for the duration of the swap and put back from the
                // saved copies in the matching finally block.
                composer.nodeCounts = null
                composer.virtualNodeCounts = null
                try {
                    composer.reader = newAttrs
                    val origAttrs = attrGuard.implicitStart
                    try {
                        attrGuard.implicitStart = false
                        // Always fails; the saved state is restored on the way out.
                        throw NullPointerException()
                    } finally {
                        attrGuard.implicitStart = origAttrs
                    }
                } finally {
                    composer.reader = origChildKeys
                    composer.nodeCounts = origContainerNodes
                    composer.virtualNodeCounts = origEnvs
                }
            } finally {
                attrGuard.changes = origTag
            }
        }
        4 -> {
            // Fills the label with a localized string from the sheet view's strings, sets its
            // colour, and routes clicks on it to the captured action through
            // SwitchingFunction0Adapter.
            val text = LocaleStrings.getString((extra as SheetView).strings, 2132020547)
            val label = state as TextView
            label.text = text
            label.setTextColor(Color.parseColor("#01EA85"))
            val action = receiver as ClickAction
            val adapter = SwitchingFunction0Adapter(action, 17)
            SheetView.setOnClick(label, adapter)
            Unit
        }
        5 -> {
            val conn = receiver as Ref.BooleanRef
            val cm = state as ConnectivityManager
            val callback = extra as Callback
            // The callback is unregistered only when the shared flag is set; ConnectivityManager
            // throws IllegalArgumentException for a callback it does not hold.
            if (conn.element) {
                LogHolder.get().debug(Tags.TAG, "NetworkRequestConstraintController unregister callback")
                cm.unregisterNetworkCallback(callback)
            }
            Unit
        }
        6 -> {
            val lock = Shared.lock
            val request = receiver as NetworkRequest
            val cm = state as ConnectivityManager
            val callback = extra as Shared
            // Removal and the emptiness check share one lock, so the shared callback is
            // unregistered once, by whichever caller removes the last request; while other
            // requests remain it stays registered.
            synchronized(lock) {
                val set = Shared.requests
                set.remove(request)
                if (set.isEmpty()) {
                    LogHolder.get().debug(Tags.TAG, "NetworkRequestConstraintController unregister shared callback")
                    cm.unregisterNetworkCallback(callback)
                }
            }
            Unit
        }
        7 -> {
            val feedView = receiver as PeltedorVerticalFeedView2
            val ctx = feedView.context
            val req = state as q0_2
            // Builds a success sheet bound to the feed view's context and config, with a cart
            // action and an icon factory that both capture the feed view.
            val onClick = CartButtonAction(feedView, req, 1)
            val getIcon = Factory(feedView, 11)
            val config = feedView.config
            val data = extra as v0_2
            val renderer = Renderer(ctx, config, data, onClick, getIcon)
            // MATCH_PARENT in both directions
            val params: ViewGroup.LayoutParams? = ViewGroup.LayoutParams::class.java
                .getConstructor(Integer.TYPE, Integer.TYPE)
                .newInstance(-1, -1)
            // The sheet is added with width and height of -1 so it fills the feed view.
            feedView.addView(renderer, params)
            // Posting puts the hide runnable on the view's message queue, so it does not run
            // during this call.
            renderer.post(SuccessSheetHideRunnable(renderer, 0))
            Unit
        }
        8 -> {
            val runner = receiver as Ref.ObjectRef<Any?>
            val painter = state as ShapeHolder
            val urls = extra as DrawArea
            val channel = urls as NodeDrawScope
            // The outline is sized to the canvas and uses the node's layout direction; it is
            // handed back through the ObjectRef, because the branch itself returns Unit.
            val result = painter.shape.createOutline(
                channel.canvasScope.size(),
                channel.layoutDirection,
                urls,
            )
            runner.element = result
            Unit
        }
        9 -> {
            val node = receiver as Node
            val runner = state as ColorTransitionUpdater
            val durationMs = extra as Measure
            val queue = node.requests
            // Pending requests are served from the end of the vector. The loop stops at the first
            // one whose current bounds exist but are not visible in the viewport, leaving it and
            // every earlier request queued. A request whose bounds are null is resumed as
            // satisfied.
            while (queue.vector.isNotEmpty()) {
                val vector5 = queue.vector
                if (vector5.isEmpty()) throw NoSuchElementException("MutableVector is empty.")
                val callback = (vector5.content[vector5.size - 1] as Pending).currentBounds.invoke()
                if (callback != null && !node.isVisible(callback, node.viewportSize)) {
                    break
                }
                (vector5.removeAt(vector5.size - 1) as Pending).continuation.resumeWith(Result.success(Unit))
            }
            // Focus tracking stops once the focused child's bounds are visible; if they are null
            // or still off-screen, tracking continues.
            if (node.trackingFocusedChild) {
                val callback = node.focusedChildBounds()
                if (callback != null && node.isVisible(callback, node.viewportSize)) {
                    node.trackingFocusedChild = false
                }
            }
            // The updater's target is computed only after the queue and the focus flag have been
            // updated.
            runner.target = Node.computeDestination(node, durationMs)
            Unit
        }
        10 -> {
            val container = extra as Go
            val reader = receiver as Reader
            val inputStream = state as ByteArrayInputStream
            // The charset comes from the format configuration held by the container, which must be
            // FormatSettings; the decoded value is this branch's result.
            val charset = (container.format.configuration as FormatSettings).codec
            reader.decode(inputStream, charset)
        }
        11 -> {
            val navHostFragment = receiver as NavEntryState
            val fragment = extra as androidx.fragment.app.G_2
            // Every entry still in transition is marked complete, whether or not logging is on;
            // the verbose log line is written per entry only when the router reports logging
            // enabled.
            val entries = navHostFragment.transitionsInProgress.value as Iterable<Entry>
            for (entry in entries) {
                if (FragmentRouter.isLoggingEnabled()) {
                    Log.v(
                        "FragmentNavigator",
                        "Marking transition complete for entry $entry due to fragment $fragment viewmodel being cleared",
                    )
                }
                navHostFragment.markTransitionComplete(entry)
            }
            Unit
        }
        12 -> {
            // Runs the query with the interceptor and cancellation signal and returns its result
            // unchanged.
            val delegate = (receiver as io.sentry.android.sqlite.d_2).a
            val interceptor = state as QueryInterceptor
            val signal = extra as CancellationSignal
            delegate.query(interceptor, signal)
        }
        13 -> {
            // The providers are read when invoke runs, so each call builds a new Joined from the
            // latest base value and context.
            val base = (receiver as StateProvider).value as Value
            val holder = state as Holder
            val dep = holder.controller.contextState.value as ScopeContext
            val augmented = Binding(dep, base)
            val auxFactory = extra as AuxFactory
            Joined(holder, base, auxFactory, augmented)
        }
        14 -> {
            // Resolves the Java generic type for a Kotlin supertype. Non-class classifiers and
            // classes with no Java counterpart fail first. A direct superclass maps to
            // genericSuperclass; otherwise the class is found among the owner's interfaces, and
            // the generic interface at the same index is returned, since both arrays share
            // declaration order. For example, a class implementing A and B, with B as the
            // supertype, gives index 1.
            val kClassifier = (receiver as TypeRef).typeConstructor().declaration()
            if (kClassifier !is ClassDeclaration) {
                throw ReflectionFailure("Supertype not a class: $kClassifier")
            }
            val jClass = ReflectUtil.toJavaClass(kClassifier)
            val proj = state as ClassData
            if (jClass == null) {
                throw ReflectionFailure("Unsupported superclass of $proj: $kClassifier")
            }
            val owner = extra as ClassImpl
            val result: Type = if (owner.jClass.superclass == jClass) {
                owner.jClass.genericSuperclass
            } else {
                val ifaces = owner.jClass.interfaces
                val idx = ifaces.indexOf(jClass)
                // indexOf returns -1 when the class is neither the superclass nor a listed
                // interface, and that case is reported as a ReflectionFailure.
                if (idx < 0) {
                    throw ReflectionFailure("No superclass of $proj in Java reflection for $kClassifier")
                }
                owner.jClass.genericInterfaces[idx]
            }
            result
        }
        15 -> {
            // The callback and the function are read from their providers on each invoke, and the
            // thunk's numeric result is truncated to Int, e.g. 2.9 becomes 2.
            val callback = (state as StateProvider).value as WishlistCallback
            val fn1 = (extra as StateProvider).value as (p1: Any?) -> Any?
            val thunk = receiver as () -> Any?
            val min = (thunk() as Number).toInt()
            Pair3(callback, fn1, min)
        }
        16 -> {
            val bring = state as Bring
            val compute = receiver as () -> Any?
            val offset = extra as PlacedCoords
            // Null local bounds yield null. Otherwise the bounds are moved by the negated
            // relocation offset, which requires the scroller's viewport size not to equal the
            // packed zero.
            val clipped = Bring.localBounds(bring, offset, compute)
            if (clipped != null) {
                val node = bring.scroller
                if (PackedSize.equal(node.viewportSize, 0L)) {
                    throw IllegalStateException(
                        "Expected BringIntoViewRequester to not be used before parents are placed."
                    )
                }
                // Flipping both sign bits negates the packed offset.
                clipped.translate(node.relocationOffset(clipped, node.viewportSize) xor 0x8000000080000000UL.toLong())
            } else {
                null
            }
        }
        17 -> {
            val lay = receiver as Lay
            // Placement runs in passes around placeChildren. Before it, each child's place order
            // is saved, usage is reset and alignment flags are cleared. After it, unplaced
            // children are marked and the alignment flags are carried over.
            val layerHolder = lay.layoutState
            layerHolder.pendingChildren = 0
            val nodes = layerHolder.node.childVector()
            val count = nodes.size
            if (count > 0) {
                var i = 0
                val arr = nodes.content
                while (true) {
                    val sh = (arr[i] as Node2).state().measureDelegate!!
                    sh.previousPlaceOrder = sh.placeOrder
                    // A child still at MAX_VALUE after placeChildren, whose saved order differs,
                    // is marked not placed in the later pass.
                    sh.placeOrder = Integer.MAX_VALUE
                    // Only the InLayoutBlock usage is reset to NotUsed; other usages are kept.
                    if (sh.usage == Mode.InLayoutBlock) {
                        sh.usage = Mode.NotUsed
                    }
                    if (++i >= count) break
                }
            }
            // Clears every child's usedDuringLayout before placement; the last pass copies the
            // value left after placement into previouslyUsed.
            val holder2 = lay.layoutState
            val nodes2 = holder2.node.childVector()
            val count2 = nodes2.size
            if (count2 > 0) {
                var i = 0
                val arr = nodes2.content
                while (true) {
                    (arr[i] as Node2).state().measureDelegate!!.alignment.usedDuringLayout = false
                    if (++i >= count2) break
                }
            }
            val owner = lay.innerCoordinator().lookaheadLayer
            val layers = extra as Node3
            // When the lookahead layer exists, each child's lookahead copies the owner's
            // placingForAlignment before placement; the loop below sets it back to false
            // afterwards, checking the layer again.
            if (owner != null) {
                val oldHas = owner.placingForAlignment
                val ls = layers.node.childList()
                val size = ls.size
                var i = 0
                while (i < size) {
                    val sh = (ls[i] as Node2).chain.innerCoordinator as Node4
                    val s = sh.lookahead()
                    if (s != null) s.placingForAlignment = oldHas
                    i++
                }
            }
            (state as Lay2).measureResult().placeChildren()
            if (lay.innerCoordinator().lookaheadLayer != null) {
                val ls = layers.node.childList()
                val size = ls.size
                var i = 0
                while (i < size) {
                    val sh = (ls[i] as Node2).chain.innerCoordinator as Node4
                    val s = sh.lookahead()
                    if (s != null) s.placingForAlignment = false
                    i++
                }
            }
            val nodes3 = holder2.node
            val nodes4 = nodes3.childVector()
            val count4 = nodes4.size
            if (count4 > 0) {
                var i = 0
                val arr = nodes4.content
                while (true) {
                    val sh = (arr[i] as Node2).state().measureDelegate!!
                    // Only a child that had a place order before and got none this time is marked
                    // not placed. A child unplaced both times has a saved order of MAX_VALUE equal
                    // to the current one, so it is left alone.
                    if (sh.previousPlaceOrder != sh.placeOrder && sh.placeOrder == Integer.MAX_VALUE) {
                        sh.markNotPlaced()
                    }
                    if (++i >= count4) break
                }
            }
            val nodes5 = nodes3.childVector()
            val count5 = nodes5.size
            if (count5 > 0) {
                var i = 0
                val arr = nodes5.content
                while (true) {
                    val alignment = (arr[i] as Node2).state().measureDelegate!!.alignment
                    alignment.previouslyUsed = alignment.usedDuringLayout
                    if (++i >= count5) break
                }
            }
            Unit
        }
        // Draws the node's content onto the given surface with the given draw layer and returns
        // Unit.
        18 -> {
            (receiver as Node4).drawContent(state as DrawSurface, extra as Draw)
            Unit
        }
        19 -> {
            val message = (state as Holder2).item as Msg
            val screen = extra as Screen
            // Text messages go to their listener when one is set and otherwise open their target
            // as a URI, ignoring an IllegalArgumentException from the opener. Image messages only
            // notify a listener, and any other message type does nothing.
            when (message) {
                is Text -> {
                    val callback = message.listener
                    if (callback != null) {
                        BlockExtensionsKt.a(callback.a, callback.b, message)
                    }
                    if (callback == null) {
                        try {
                            val text = message.target
                            (screen as UriOpener).openUri(text)
                        } catch (_: IllegalArgumentException) {
                        }
                    }
                }
                is Image -> {
                    val callback = message.listener
                    if (callback != null) {
                        BlockExtensionsKt.a(callback.a, callback.b, message)
                    }
                }
                else -> {}
            }
            Unit
        }
        20 -> {
            val stateView = receiver as HostView
            val listenerView = state as androidx.appcompat.view.menu.d_2
            val listener = extra as Listener
            // Both removals are keyed by the same host view, so the listener objects passed in
            // must be the ones that were registered for it.
            stateView.removeOnAttachStateChangeListener(listenerView)
            com.bumptech.glide.d_2.t(stateView).a.remove(listener)
            Unit
        }
        23 -> {
            val group = receiver as Density?
            var borderPx = DimenConverter.dpToPx(6f)
            if (group != null) {
                val config = extra as b1_2?
                val oLM = config?.n
                val borderDp = when (oLM) {
                    null -> 6f
                    else -> oLM.c ?: 6f
                }
                borderPx = (borderDp * group.scale).toInt()
            }
            val strokeStyle = state as StoryGroupIconStyle
            val imgSize = strokeStyle.imageSize.value as Int
            val innerSize = strokeStyle.innerSize.value as Int
            // The cap is truncated after halving, so odd sizes round down, e.g. a size of 21 gives
            // 10.
            val maxStroke = minOf(imgSize * 0.5f, innerSize * 0.5f).toInt()
            minOf(borderPx, maxStroke)
        }
        24 -> {
            val ctx = receiver as Context
            val config = state as PeltedorConfig
            val state4 = extra as LocaleStrings
            // Builds a new StoryGroupView2 on every invoke from the captured context, config and
            // strings.
            StoryGroupView2(ctx, config, state4)
        }
        else -> {
            // Follows the same success-sheet flow as kind 7, but for PeltedorGroupView, with its
            // own click action and content factory and a hide runnable built with 1 instead of 0.
            // Any kind without its own branch also lands here.
            val feedView = receiver as PeltedorGroupView
            val ctx = feedView.context
            val req = state as q0_2
            val onClick = CartButtonClickAction(feedView, req, 1)
            val getIcon = ContentFactory(feedView, 6)
            val config = feedView.config
            val data = extra as v0_2
            val renderer = Renderer(ctx, config, data, onClick, getIcon)
            // MATCH_PARENT in both directions
            val params: ViewGroup.LayoutParams? = ViewGroup.LayoutParams::class.java
                .getConstructor(Integer.TYPE, Integer.TYPE)
                .newInstance(-1, -1)
            feedView.addView(renderer, params)
            renderer.post(SuccessSheetHideRunnable(renderer, 1))
            Unit
        }
    }
}
