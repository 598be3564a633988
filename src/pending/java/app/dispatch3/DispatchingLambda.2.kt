// The rest of app.dispatch3.DispatchingLambda (built in src/main/java with kind 11, the AI prompt's tapped question,
// and kind 14, the vertical feed's products asked for). These wait: kinds 0-3, 8-10, 13, 17-24 and 26 are R8-merged
// Compose internals (modal/material sheet anchors, composer, recomposer, snapshots, saveable, modifiers, visibility,
// scroll, placement, paging hints, pager, graphics layers, pointer taps); kinds 4-7, 15, 16, 25 and else need classes
// in no file (DefinitionScope of a Koin-style definition, ProductsRequestHost/Panel, data.i0_2/m0_2, ToastForwarder/ToastSheet,
// ProductSheetController, StoryProductController, RectCallback); kind 12 (a deep link's JSON) needs the R8 holder
// com.bumptech.glide.c_2's session fields and listeners, in no file. No built caller asks for them.
package app.dispatch3

import actions.ObserverAction
import android.app.Application
import android.graphics.RectF
import bounds.RectCallback
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.data.m0_2
import com.bumptech.glide.c_2
import composeview.ContentView
import definition.DefinitionScope
import draggable.AnchorsBuilder
import draggable.MapAnchors
import drawing.CanvasHandle
import drawing.toBounds
import geometry.PackedPoint
import gestures.ScrollByLambda
import gestures.ScrollNode
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import layers.GraphicsLayerHandle
import links.queryParameters
import modifier.ComposedElement
import modifier.EmptyModifier
import modifier.ModifierElement
import modifier.PlacementAlignment
import modifier.UiModifier
import modifier.materializeModifier
import nodes.InvalidationCallbacks
import nodes.LayoutCoordinator
import nodes.requireOwner
import org.json.JSONException
import org.json.JSONObject
import pager.PagerStateHolder
import paging.HintHolder
import paging.LoadDirection
import paging.ViewHint
import paging.shouldReplace
import parameter.DefinitionParameters
import pointer.PointerEvent
import productpanel.ProductsRequestPanel
import productresult.ProductResult
import productsheet.ProductSheetController
import runtime.ComposerScope
import runtime.MutableValueState
import runtime.MutationPolicy
import runtime.RecomposerCore
import runtime.RecomposerStatus
import runtime.createMutableState
import runtime.reportRuntimeError
import saveable.SaveScope
import saveable.StateSaver
import sheet.MaterialAnchors
import sheet.MaterialAnchorsBuilder
import sheet.MaterialSheetState
import sheet.MaterialSheetValue
import snapshots.PolicyState
import snapshots.StateObserver
import snapshots.TrackedStateObject
import storyproduct.StoryProductController
import storyview.ProductsRequestHost
import textfield.ResolvableString
import textfield.TapHandler
import toast.ToastForwarder
import toast.ToastSheet
import units.Direction
import units.PackedConstraints
import units.PackedOffset
import units.PackedSize
import visibility.EnterExitPhase
import visibility.VisibilityHost
import wrappers.ScatterSetView
import java.net.URL
import kotlin.jvm.internal.Lambda

/**
 * The kind picks one branch of invoke, and captured is cast to whatever that branch needs; a
 * captured value or argument of the wrong type throws ClassCastException at its cast.
 */
class DispatchingLambda(
    val captured: Any?,
    val kind: Int,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * Side-effect kinds return Unit, while kinds such as 0, 4, 8, 10, 13, 17, 18, 22, 26 and the
     * else branch return a computed value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {

            // Builds sheet anchors from the measured size and the constraints, then picks the
            // value the sheet should settle at given those anchors.
            0 -> {
                val modifier = (p1 as PackedSize).packedValue
                val state = p2 as PackedConstraints
                val theme = captured as ModalSheetState
                // The constraints' maximum height becomes a float and is passed to
                // SheetAnchorsLambda together with the packed size and the sheet state.
                val materialized = state.maxHeight.toFloat()
                val lambda = SheetAnchorsLambda(materialized, modifier, theme)
                val builder = AnchorsBuilder()
                // Running the lambda on a fresh builder fills its anchors map, keyed by
                // ModalSheetValue, which both the returned MapAnchors and the choice below read.
                lambda.invoke(builder)
                val built = builder.anchors

                val layout = MapAnchors(
                    built
                )
                val settled = theme.anchoredState.targetValue as ModalSheetValue
                // A Hidden target stays Hidden. A PartiallyExpanded or Expanded target prefers
                // PartiallyExpanded if that anchor exists, then Expanded, then Hidden. For
                // example, target Expanded with anchors {Hidden, PartiallyExpanded} gives
                // PartiallyExpanded, and target Expanded with only {Hidden} gives Hidden.
                val final: ModalSheetValue = when (settled) {
                    ModalSheetValue.Hidden -> {
                        ModalSheetValue.Hidden
                    }
                    ModalSheetValue.PartiallyExpanded,
                    ModalSheetValue.Expanded -> {
                        when {
                            built.containsKey(
                                ModalSheetValue.PartiallyExpanded
                            ) -> ModalSheetValue.PartiallyExpanded
                            built.containsKey(
                                ModalSheetValue.Expanded
                            ) -> ModalSheetValue.Expanded
                            else ->
                                ModalSheetValue.Hidden
                        }
                    }
                }
                // The caller gets the new anchors and the chosen value together as one Pair.
                Pair(
                    layout,
                    final,
                )
            }

            1 -> {
                val scope = p1 as ComposerScope
                val changed = (p2 as Number).toInt()
                // The group is skipped only when the low two bits of changed equal 2 and the
                // composer reports skipping; every other case throws NullPointerException, so this
                // branch returns only after skipToGroupEnd.
                if ((changed and 3) == 2 && scope.skipping) {
                    scope.skipToGroupEnd()
                } else {
                    throw NullPointerException()
                }
                Unit
            }

            // Receives a set of changed state objects. While the recomposer is at least Idle, it
            // queues the relevant ones as snapshot invalidations and may resume a waiting
            // continuation.
            2 -> {
                val changed = p1 as Set<*>
                val recomposer = captured as RecomposerCore

                // Invalidations are added and the state is derived under stateLock. The value
                // deriveStateLocked returns is resumed only after the lock is released.
                val shouldComplete = synchronized(recomposer.stateLock) {
                    // Below Idle the whole set is dropped, the block yields null, and nothing is
                    // resumed.
                    if (recomposer.stateFlow.value >= RecomposerStatus.Idle) {
                        val invalidations = recomposer.snapshotInvalidations
                        // A ScatterSetView is walked through its raw element and metadata arrays;
                        // any other Set uses plain iteration with the same filter.
                        if (changed is ScatterSetView) {
                            val scatter = changed.set
                            val elements = scatter.elements
                            val metadata = scatter.metadata
                            // The metadata holds one word per group of eight slots; with fewer
                            // than two words, lastIndex is negative and the walk is skipped.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // a group whose eight slots are all empty or deleted is skipped
                                    if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                        // The count is 8 for every group before the last, and 7
                                        // for the last. For i=0 and lastIndex=2, (0-2).inv() is 1,
                                        // which shifts to 0, giving 8; for i=2 it is (0).inv() =
                                        // -1, which shifts to 1, giving 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            // A slot counts only when its low metadata byte is
                                            // under 128; other values are skipped.
                                            if ((slot and 0xffL) < 128L) {
                                                // Group i, slot j maps to element i*8+j; for
                                                // example, i=2 and j=3 read element 19.
                                                val element = elements[(i shl 3) + j]
                                                // An element is queued unless it is a
                                                // TrackedStateObject that is not read in 1.
                                                if (element !is TrackedStateObject || element.isReadIn(1)) {
                                                    invalidations.add(element)
                                                }
                                            }
                                            // Shifting by eight bits brings the next slot's byte
                                            // into the low position.
                                            slot = slot shr 8
                                        }
                                        // Only the last group has a count other than 8, so a short
                                        // group ends the walk.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changed) {
                                if (element is TrackedStateObject && !element.isReadIn(1)) {
                                    continue
                                }
                                invalidations.add(element)
                            }
                        }
                        recomposer.deriveStateLocked()
                    } else {
                        null
                    }
                }
                // A non-null result is resumed with Unit outside the lock; a null result leaves
                // nothing to resume.
                if (shouldComplete != null) {
                    shouldComplete.resumeWith(Result.success(Unit))
                }
                Unit
            }

            // Uses the same walk as kind 2 but only asks whether any element is relevant (not
            // tracked, or read in 4); if one is, the whole set is sent to the captured channel
            // once.
            3 -> {
                val changed = p1 as Set<*>
                if (changed is ScatterSetView) {
                    val scatter = changed.set
                    val elements = scatter.elements
                    val metadata = scatter.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // a group whose eight slots are all empty or deleted is skipped
                            if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is TrackedStateObject || element.isReadIn(4)) {
                                            (captured as Channel<Any?>).trySend(changed)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                // For plain sets, any stops at the first matching element, and an empty set sends
                // nothing.
                if (changed.any { it !is TrackedStateObject || it.isReadIn(4) }) {
                    (captured as Channel<Any?>).trySend(changed)
                }
                Unit
            }

            4 -> {
                // The two arguments are only type-checked; the captured Application is returned
                // regardless of their values.
                p1 as DefinitionScope
                p2 as DefinitionParameters
                val aimplication = captured as Application
                aimplication
            }

            5 -> {
                val productCategory = p1 as i0_2
                val productList = p2 as m0_2
                val config = captured as ProductsRequestHost
                val lambda = config.onProductsRequested
                // Nothing is forwarded when onProductsRequested is null.
                lambda?.invoke(productCategory, productList)
                Unit
            }

            6 -> {
                val narrativeCreative = p1 as String
                val productId = p2 as Int?
                val storyRepo = captured as ToastForwarder
                val lambda = storyRepo.onShowToast
                // The text and a possibly null Int are forwarded as given; a null onShowToast
                // drops them.
                lambda?.invoke(narrativeCreative, productId)
                Unit
            }

            7 -> {
                val toastText = p1 as String
                val toastDuration = p2 as Int?
                val sheet = captured as ToastSheet
                // The toast text and a possibly null duration go to onShowToast if it is set.
                sheet.onShowToast?.invoke(toastText, toastDuration)
                Unit
            }

            // Saves a mutable state for later restore by saving its value with the captured saver,
            // then wrapping the result in a new state with the same mutation policy.
            8 -> {
                val scope = p1 as SaveScope
                val state = p2 as MutableValueState
                // Only PolicyState instances carry the policy needed to rebuild the state, so any
                // other implementation is rejected here with the message shown.
                if (state !is PolicyState) {
                    throw IllegalArgumentException("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()")
                }
                val saver = captured as StateSaver
                val saved = saver.save(scope, state.value)
                // A null saved value yields null instead of a state wrapping null.
                if (saved != null) {
                    createMutableState(saved, state.policy as MutationPolicy<Any?>)
                } else {
                    null
                }
            }

            // Appends the incoming set to the observer's pending changes without a lock, using
            // compare-and-set, and schedules a drain when drainChanges asks for one.
            9 -> {
                val set = p1 as Set<*>
                while (true) {
                    val observer = captured as StateObserver
                    val pending = observer.pendingChanges
                    val old = pending.get()
                    // Pending grows from null to the set itself, then to a list of two sets, then
                    // to longer lists. For example, with {a} already pending, adding {b} gives
                    // [{a}, {b}].
                    val updated: Collection<*> = when (old) {
                        null -> {
                            set
                        }
                        is Set<*> -> {
                            listOf(old, set)
                        }
                        is List<*> -> {
                            old + listOf(set)
                        }
                        else -> {
                            reportRuntimeError("Unexpected notification")
                            throw NullPointerException()
                        }
                    }
                    // If the CAS fails while pending still holds old, it is retried with the same
                    // update. If another writer changed pending, the outer loop rebuilds the
                    // update from the new value.
                    do {
                        if (pending.compareAndSet(old, updated)) {
                            if (observer.drainChanges()) {
                                // ObserverAction with kind 23 is posted to the observer's executor
                                // only when drainChanges returns true.
                                observer.executor.invoke(ObserverAction(observer, 23))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }

            // A fold step: each element is appended to the modifier built so far, and composed
            // elements are first expanded with the captured composer.
            10 -> {
                val tree = p1 as UiModifier
                var directive: UiModifier = p2 as ModifierElement
                if (directive is ComposedElement) {
                    val factory = directive.factory as (UiModifier, ComposerScope, Int) -> UiModifier
                    val composer = captured as ComposerScope
                    // The factory is called on EmptyModifier with the composer and 0, and the
                    // result is materialized before being chained.
                    directive = materializeModifier(composer, factory.invoke(EmptyModifier, composer, 0))
                }
                tree.then(directive)
            }

            // A non-null override goes straight to the captured callback. Otherwise the source
            // string is parsed as a URL and described as a JSONObject.
            12 -> {
                val source = p1 as String
                val override = p2 as String?
                if (override != null) {
                    (captured as (String) -> Any?).invoke(override)
                } else {
                    var url: URL? = null
                    try {
                        // A source that fails to parse as a URL is ignored without any callback.
                        url = URL(source)
                    } catch (e: Exception) {
                    }
                    if (url != null) {
                        try {
                            val obj = JSONObject()
                            // The value of c_2.c is stored under "+IsFirstSessionKey", beside the
                            // source string and its path.
                            obj.put("+IsFirstSessionKey", c_2.c)
                            obj.put("+sourceUrlKey", source)
                            obj.put("+sourceUrlPathKey", url.path)
                            // Query parameters are put after the fixed keys; JSONObject.put
                            // replaces existing keys, so a parameter named "+sourceUrlKey"
                            // overwrites the source value.
                            for (entry in queryParameters(url).entries) {
                                obj.put(entry.key as String, entry.value)
                            }
                            val listener = c_2.a_4
                            // The finished object is handed to c_2.a_4 only when that is non-null.
                            listener?.invoke(obj)
                        } catch (e: JSONException) {
                            // On a JSONException, a non-null message goes to c_2.b if that is set,
                            // and the stack trace is printed either way.
                            val message = e.message
                            if (message != null) {
                                val onError = c_2.b
                                onError?.invoke(message)
                            }
                            e.printStackTrace()
                        }
                    }
                }
                Unit
            }

            13 -> {
                val current = p1 as EnterExitPhase
                val target = p2 as EnterExitPhase
                // True only when both the current and target phases are PostExit and the host's
                // transition is not active.
                current == EnterExitPhase.PostExit && target == EnterExitPhase.PostExit && !(captured as VisibilityHost).transition.active
            }

            15 -> {
                val productCategory = p1 as i0_2
                val productList = p2 as m0_2
                val config = captured as ProductsRequestPanel
                val lambda = config.onProductsRequested
                lambda?.invoke(productCategory, productList)
                Unit
            }

            16 -> {
                val productCategory = p1 as i0_2
                val productList = p2 as ProductResult
                val repo = captured as ProductSheetController
                // Delivery happens only when a handler is registered for the category; otherwise
                // the result is dropped.
                val completion = repo.findHandler(productCategory)
                completion?.deliver(productList)
                Unit
            }

            17 -> {
                val deltaX = (p1 as Number).toFloat()
                val deltaY = (p2 as Number).toFloat()
                val node = captured as ScrollNode
                val scope = node.coroutineScope
                val block = ScrollByLambda(node, deltaX, deltaY, null)
                // The scroll runs in a launched coroutine, so true is returned before the scroll
                // completes.
                scope.launch(block = block)
                true
            }

            18 -> {
                val p = (p1 as PackedSize).packedValue
                val v = p2 as Direction
                val m = captured as PlacementAlignment
                // align is called with 0L as its first argument, the packed size and the
                // direction; the packed result is wrapped as a PackedOffset.
                val invoked = m.align(0L, p, v)
                PackedOffset(invoked)
            }

            19 -> {
                val prependHint = p1 as HintHolder
                val appendHint = p2 as HintHolder
                val hint = captured as ViewHint
                // The prepend and append holders are checked separately. Each replaced holder
                // stores the hint and emits it with tryEmit, which does not suspend.
                if (shouldReplace(hint, prependHint.value, LoadDirection.PREPEND)) {
                    prependHint.value = hint
                    prependHint.flow.tryEmit(hint)
                }
                if (shouldReplace(hint, appendHint.value, LoadDirection.APPEND)) {
                    appendHint.value = hint
                    appendHint.flow.tryEmit(hint)
                }
                Unit
            }

            20 -> {
                val pager = captured as PagerStateHolder
                val i = (p2 as Number).toInt()
                // The requested index is coerced by the pager before being stored, so indexState
                // holds only the coerced value.
                val index = pager.coerceIndex(i)
                pager.indexState.intValue = index
                Unit
            }

            21 -> {
                val canvas = p1 as CanvasHandle
                val layer = p2 as GraphicsLayerHandle
                val composite = captured as LayoutCoordinator
                // Draw reads are observed only while the layout node is attached. Reads made
                // inside DispatchLambda kind 18 are registered with drawInvalidation against this
                // coordinator.
                if (composite.layoutNode.isAttached) {
                    requireOwner(composite.layoutNode).snapshotObserver.observeReads(
                        composite,
                        InvalidationCallbacks.drawInvalidation,
                        DispatchLambda(composite, canvas, layer, 18),
                    )
                    composite.drawPending = false
                } else {
                    // While the node is detached, nothing is drawn and drawPending records that a
                    // draw is still owed.
                    composite.drawPending = true
                }
                Unit
            }

            22 -> {
                val composer = p1 as ComposerScope
                (p2 as Number).toInt()
                val resourceResolver = captured as ResolvableString
                composer.startGroup(-1451087197)
                // The string is resolved inside a group opened by startGroup and closed by
                // end(false), and the resolved text is the result.
                val text = resourceResolver.resolvedString(composer, 0)
                composer.end(false)
                text
            }

            23 -> {
                val resource = p1 as PointerEvent
                val resolvedResource = (p2 as PackedPoint).packedValue
                (captured as TapHandler).onTap(resolvedResource)
                Unit
            }

            24 -> {
                val scope = p1 as ComposerScope
                val flags = (p2 as Number).toInt()
                // Uses the same skip test as kind 1, but on the other path it composes the
                // captured view's content with flags 0 instead of throwing.
                if ((flags and 3) == 2 && scope.skipping) {
                    scope.skipToGroupEnd()
                } else {
                    (captured as ContentView).Content(scope, 0)
                }
                Unit
            }

            25 -> {
                val productCategory = p1 as i0_2
                val productList = p2 as ProductResult
                val repo = captured as StoryProductController
                val completion = repo.findHandler(productCategory)
                // As in kind 16, the result reaches only a handler found for the category.
                completion?.deliver(productList)
                Unit
            }

            26 -> {
                val p = (p1 as PackedSize).packedValue
                val s = p2 as PackedConstraints
                val k = captured as MaterialSheetState
                // The maximum height, sheet state and packed size feed SheetAnchorsLambda; the
                // filled builder's anchors then drive the value choice.
                val raw = SheetAnchorsLambda(s.maxHeight.toFloat(), k, p)
                val layout = MaterialAnchorsBuilder()
                raw.invoke(layout)
                val provider = layout.anchors

                val cApply = MaterialAnchors(provider)
                val state = k.anchoredState
                val hasAnchors = state.anchors.positions.size > 0
                val current = state.currentValue as MaterialSheetValue
                // A new value is chosen when anchors already exist or the current value is missing
                // from the new anchors. Otherwise the current value is kept, for example a first
                // layout with Expanded present keeps Expanded.
                val final = if (
                    hasAnchors ||
                    current !in provider
                ) {
                    // The choice follows kind 0: a Hidden target stays Hidden, and an expanded
                    // target prefers HalfExpanded, then Expanded, then Hidden, depending on which
                    // anchors exist.
                    when (state.targetValue as MaterialSheetValue) {
                        MaterialSheetValue.Hidden -> {
                            MaterialSheetValue.Hidden
                        }
                        MaterialSheetValue.HalfExpanded,
                        MaterialSheetValue.Expanded -> {
                            when {
                                provider.containsKey(
                                    MaterialSheetValue.HalfExpanded
                                ) -> MaterialSheetValue.HalfExpanded
                                provider.containsKey(
                                    MaterialSheetValue.Expanded
                                ) -> MaterialSheetValue.Expanded
                                else ->
                                    MaterialSheetValue.Hidden
                            }
                        }
                    }
                } else {
                    current
                }
                Pair(
                    cApply,
                    final,
                )
            }

            else -> {
                val receiver = captured as RectCallback
                // Both RectF values are converted by toBounds before reaching onRects, and the
                // value onRects returns becomes the result.
                val startRect = toBounds(p1 as RectF)
                val endRect = toBounds(p2 as RectF)
                receiver.onRects(startRect, endRect)
            }
        }
    }
}
