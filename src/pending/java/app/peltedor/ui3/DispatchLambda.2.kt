/*
 * Runs one of many unrelated one-argument callbacks against a single target object, with opcode
 * choosing the callback. Each branch casts target and p1 to the types it expects, so an opcode
 * paired with the wrong target or argument throws a ClassCastException instead of being ignored.
 * Most branches only cause a side effect and return Unit. Others return a value, such as a new
 * state, a Boolean, a traversal action, a color or a draw result. Opcode 13 builds a fresh
 * DispatchLambda with the same target to walk child nodes. Every opcode not listed here, 0 and 27
 * included, falls through to the click branch at the end.
 */
package app.peltedor.ui3

// The rest of the built DispatchLambda (src/main/java): every kind but 0 (a JSONArray's element as a JSONObject) and
// 27 (the feed page's time bar tick, ProgressTimer), whose targets (compose snapshot/state internals, CameraX provider
// and effects, border drawing nodes) wait.

import effects.DisposeAction

import camera.CameraXProvider

import runtime.SnapshotMutationPolicy
import runtime.SnapshotStates
import runtime.State
import runtime.StoryGroupItem

import saveable.SaveableStateRegistry
import saveable.Saver

import snapshots.HomeViewModel
import snapshots.SnapshotStateObserver

import callbacks.MigrationTask
import callbacks.TraversalTarget

import graphics.AndroidPath
import graphics.AppPreferences
import graphics.BlendModeColorFilter
import graphics.ClickableContainer
import graphics.CoinOverviewAction2
import graphics.Color
import graphics.CommentInputView
import graphics.CtaType
import graphics.DefiRepository
import graphics.DeferredCommentAction
import graphics.ImageBitmapConfig
import graphics.LinkItemViewHolder
import graphics.PortfolioListViewModel
import graphics.RectangleOutline

import collection.MutableObjectIntMap
import collection.ObjectMap

import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.view.View

import androidx.compose.foundation.lazy.layout.O_2
import androidx.compose.foundation.lazy.layout.a0_2
import androidx.compose.ui.draw.ShadowGraphicsLayerElement

import modifiers.DrawRectBorder
import modifiers.SizeTracker

import app.brinonex.ProgressTimer

import com.fentavio.peltedor.data.managers.product.STRCart

import animation.AnimationVector4D

import foundation.BorderCache
import foundation.BorderModifierNode
import foundation.ClickableNode
import foundation.DrawCachedBorder
import foundation.DrawContentOnly
import foundation.DrawRoundRectBorder

import tracking.QualifierKeys

import io.DefaultContext

import contexts.ContextElement

import org.json.JSONArray
import org.json.JSONObject

import node.LayoutNode
import node.TraverseDescendantsAction
import node.Traversals

import scopes.ScopeOwner

import unit.Density
import unit.Dp
import unit.PackedSize

import draganddrop.DragAndDropNode

import draw.CacheDrawScope
import draw.DrawResult

import geometry.RoundRect
import geometry.Sizes

import drawscope.CanvasDrawScope
import drawscope.DrawScope
import drawscope.DrawScopeDefaults
import drawscope.Fill
import drawscope.Stroke

import drawcontext.DrawContext

import transform.DrawTransform

import layer.GraphicsLayer

import colorspace.ColorSpace
import colorspace.ColorSpaces

import paths.PathHelpers

import corners.CornerRadii

import measure.SizeFactory

import intsize.IntSizes

import motion.Easings
import motion.PositionTracker

import logging.Logger

import futures.PendingFuture

import tasks.TaskHandle

import products.ProductState

import checkout.CheckoutState

import collectors.StringCollector

import sinks.ItemSink

import queue.QueueEntry
import queue.QueueOwner
import queue.QueueState

import errors.UnmatchedBranchException

import kotlin.jvm.internal.Ref

// Runs one of several small callbacks against [target], chosen by [opcode].
class DispatchLambda(
    val target: Any,
    val opcode: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            // p1 must be a StoryGroupItem that is also a HomeViewModel. If it is not a
            // HomeViewModel, require throws IllegalArgumentException before anything is restored.
            1 -> {
                val homeViewModel: State = p1 as StoryGroupItem
                require(homeViewModel is HomeViewModel)
                // A null stored value skips the Saver entirely, so the new state starts at null. A
                // non-null value is passed through target's restore, and the restored result
                // becomes the initial value.
                val flag = if (homeViewModel.value != null) {
                    val weaklikeWrapper = homeViewModel.value!!
                    (target as Saver).restore(weaklikeWrapper)
                } else {
                    null
                }
                // The new state takes the original item's policy, so only the value is converted
                // while the policy carries over unchanged.
                val targetThread = (homeViewModel as HomeViewModel).policy as SnapshotMutationPolicy
                return SnapshotStates.mutableStateOf(flag, targetThread)
            }
            2 -> {
                // If no canBeSaved check is set, every value counts as savable and the result is
                // true. Otherwise the check decides.
                val incrementOnly = (target as SaveableStateRegistry).canBeSaved
                return if (incrementOnly != null) incrementOnly.accepts(p1) else true
            }
            3 -> {
                // The cart is written through ProductState's delegated property at index 1, so the
                // delegate's own setter logic runs instead of a plain field write. Opcode 24 does
                // the same for CheckoutState.
                val cart = p1 as STRCart
                val delegate = (target as ProductState).cartDelegate
                delegate.setValue(ProductState.delegatedProperties[1], cart)
                return Unit
            }
            4 -> {
                val sVar = target as SnapshotStateObserver
                // While the observer is paused, reads are dropped without taking the lock.
                if (!sVar.isPaused) {
                    synchronized(sVar.lock) {
                        // Both currentMap and currentScope must already be set when a read
                        // arrives. If either is null, the `!!` throws a NullPointerException while
                        // the lock is held.
                        val sVar2 = sVar.currentMap!!
                        val view = sVar2.currentScope!!
                        val reusableCountInSet = sVar2.currentToken
                        var reusableJobProvider = sVar2.currentScopeReads
                        // The per-scope read map is created lazily on the first read. It is stored
                        // both as currentScopeReads and in scopeToValues under the scope, so later
                        // reads in the same scope reuse it.
                        if (reusableJobProvider == null) {
                            reusableJobProvider = MutableObjectIntMap()
                            sVar2.currentScopeReads = reusableJobProvider
                            sVar2.scopeToValues.set(view, reusableJobProvider)
                        }
                        // The read is recorded with the map's current token, so reads made under
                        // different tokens can be told apart.
                        sVar2.recordRead(p1, reusableCountInSet, view, reusableJobProvider)
                    }
                }
                return Unit
            }
            5 -> {
                val range = p1 as Density
                (target as LayoutNode).setDensity(range)
                return Unit
            }
            6 -> {
                val p1View = p1 as View
                // The view's x and y overwrite the single shared lastPosition before the tracker
                // is updated. Only the most recent view's position is kept.
                QualifierKeys.lastPosition = floatArrayOf(p1View.x, p1View.y)
                (target as PositionTracker).update(null)
                return Unit
            }
            7 -> {
                (target as PendingFuture).cancel(false)
                return Unit
            }
            8 -> {
                (target as TaskHandle).release()
                return Unit
            }
            9 -> {
                // A null Throwable means the migration succeeded, and nothing is done. On failure,
                // the error is logged under the "IterableKeychain" tag and the task is finished.
                val th = p1 as Throwable?
                if (th != null) {
                    Logger.error("IterableKeychain", "Migration failed", th)
                    Exception(th)
                    (target as MigrationTask).finish()
                }
                return Unit
            }
            10 -> {
                // p1 is ignored. Each call returns the provider's current instance.
                return (target as CameraXProvider).instance
            }
            11 -> {
                val floatVal = (p1 as Number).toFloat()
                val animator = target as com.google.firebase.messaging.m_2
                // The optional callback in c runs first, if one is set. Then the touch listener on
                // the view in a is removed, and floatVal, 300L and Easings.standard are passed to
                // D.
                val blockNotifyBlurStrength = animator.c as (() -> Any?)?
                blockNotifyBlurStrength?.invoke()
                (animator.a as View).setOnTouchListener(null)
                animator.D(floatVal, 300L, Easings.standard)
                return Unit
            }
            12 -> {
                (target as ItemSink).add(p1)
                return Unit
            }
            13 -> {
                // Detached nodes make the traversal skip their whole subtree.
                val dragNode = p1 as DragAndDropNode
                val action: TraverseDescendantsAction
                if (!dragNode.node.isAttached) {
                    action = TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                } else {
                    val emittedBefore = dragNode.lastChildNode
                    // The previously recorded child is checked with a new opcode-13 lambda on the
                    // same target. The traversal descends into that child's descendants only when
                    // the child itself returns ContinueTraversal, so nesting follows the chain of
                    // recorded children.
                    if (emittedBefore != null) {
                        val childLambda = DispatchLambda(target as TraversalTarget, 13)
                        if (childLambda.invoke(emittedBefore) == TraverseDescendantsAction.ContinueTraversal) {
                            Traversals.traverseDescendants(emittedBefore, childLambda)
                        }
                    }
                    // Both links are cleared after the child is handled, so the same child is not
                    // visited again on the next pass.
                    dragNode.lastChildNode = null
                    dragNode.thisTarget = null
                    action = TraverseDescendantsAction.ContinueTraversal
                }
                return action
            }
            14 -> {
                val fVal = p1 as AppPreferences
                val instance = target as ShadowGraphicsLayerElement
                val fVar = instance.elevation
                val effects = fVal as DeferredCommentAction
                // Elevation is multiplied by the layer's density. For example, an elevation of 4
                // at density 2.5 gives a shadow elevation of 10.
                effects.setShadowElevation(effects.density * fVar)
                effects.setShape(instance.shape)
                effects.setClip(instance.clip)
                effects.setAmbientShadowColor(instance.ambientColor)
                effects.setSpotShadowColor(instance.spotColor)
                return Unit
            }
            15 -> {
                val result = p1 as ScopeOwner
                val element = target as ContextElement
                // The owner's context is combined with the target element, and the combined
                // context is returned.
                return result.context().plus(element)
            }
            16 -> {
                // p1 is ignored, and the target itself is the result.
                return target as DefaultContext
            }
            17 -> {
                val value = p1 as String
                (target as StringCollector).items.add(value)
                return Unit
            }
            18 -> {
                // Every layer property is copied from the element. Some go through setters. The
                // others are compared directly and written only when they differ, and each such
                // change ORs its own bit into mutatedFields. For example, a changed translationX
                // adds 8 and a changed rotationZ adds 1024. The local names here (hintStr,
                // colorLong and similar) hold the element's float properties.
                val layerScope = p1 as AppPreferences
                val element = target as CommentInputView
                val hintStr = element.scaleX
                val deferred = layerScope as DeferredCommentAction
                deferred.setScaleX(hintStr)

                val colorLong = element.scaleY
                deferred.setScaleY(colorLong)
                deferred.setAlpha(element.alpha)
                val borderWidthLong = element.translationX
                if (deferred.translationX != borderWidthLong) {
                    deferred.mutatedFields = deferred.mutatedFields or 8
                    deferred.translationX = borderWidthLong
                }
                val dualColorLong = element.translationY
                if (deferred.translationY != dualColorLong) {
                    deferred.mutatedFields = deferred.mutatedFields or 16
                    deferred.translationY = dualColorLong
                }
                deferred.setShadowElevation(element.shadowElevation)
                val tokenStr = element.rotationX
                if (deferred.rotationX != tokenStr) {
                    deferred.mutatedFields = deferred.mutatedFields or 256
                    deferred.rotationX = tokenStr
                }
                val profileStr = element.rotationY
                if (deferred.rotationY != profileStr) {
                    deferred.mutatedFields = deferred.mutatedFields or 512
                    deferred.rotationY = profileStr
                }
                val listStr = element.rotationZ
                if (deferred.rotationZ != listStr) {
                    deferred.mutatedFields = deferred.mutatedFields or 1024
                    deferred.rotationZ = listStr
                }
                val uidInt = element.cameraDistance
                if (deferred.cameraDistance != uidInt) {
                    deferred.mutatedFields = deferred.mutatedFields or 2048
                    deferred.cameraDistance = uidInt
                }
                deferred.setTransformOrigin(element.transformOrigin)
                deferred.setShape(element.shape)
                deferred.setClip(element.clip)

                if (null != null) {
                    deferred.mutatedFields = deferred.mutatedFields or 131072
                }
                deferred.setAmbientShadowColor(element.ambientShadowColor)
                deferred.setSpotShadowColor(element.spotShadowColor)

                val bgColor = element.compositingStrategy
                // Compositing strategies are compared through compositingStrategyEquals instead of
                // !=. A difference adds 32768 to mutatedFields.
                if (!DefiRepository.compositingStrategyEquals(deferred.compositingStrategy, bgColor)) {
                    deferred.mutatedFields = deferred.mutatedFields or 32768
                    deferred.compositingStrategy = bgColor
                }

                return Unit
            }
            19 -> {
                val entry = p1 as QueueEntry
                // Matching needs the very same owner object (reference equality), not just an
                // equal one, and the entry must still be InQueue.
                return entry.owner === target as QueueOwner && entry.state == QueueState.InQueue
            }
            20 -> {
                val nodeObj = target as ObjectMap
                // The map prints itself as "(this)", so a map that holds itself does not recurse
                // without end. A null p1 prints as "null".
                return if (p1 === nodeObj) "(this)" else p1.toString()
            }
            21 -> {
                // p1 is ignored. The target is wrapped with kind 4 here and kind 6 in the next
                // branch.
                return DisposeAction(target as O_2, 4)
            }
            22 -> {
                return DisposeAction(target as a0_2, 6)
            }
            23 -> {
                val fVar = p1 as DrawScope
                val bVar = target as GraphicsLayer
                val graphicsLayer = bVar.outlinePath
                // The layer is clipped to its outline only when clip is on, usePathForClip is set
                // and an outline path exists. Otherwise drawBlock draws with no clipping.
                if (bVar.clip && bVar.usePathForClip && graphicsLayer != null) {
                    val dismiss = bVar.drawBlock
                    val drawScope = fVar.drawContext()
                    val semanticsElement = drawScope.size()
                    // The canvas is saved before the try and the size is read first, so the
                    // finally block always gets them back, even when drawBlock throws.
                    drawScope.canvas().save()
                    try {
                        val trans = ((drawScope.transform as DrawTransform).drawContext as DrawContext).canvas()
                        trans.clipPath(graphicsLayer, 1)
                        dismiss.invoke(fVar)
                    } finally {
                        com.google.android.gms.internal.mlkit_vision_barcode.b_2.z(drawScope, semanticsElement)
                    }
                } else {
                    bVar.drawBlock.invoke(fVar)
                }
                return Unit
            }
            24 -> {
                val cart = p1 as STRCart
                val checkout = target as CheckoutState
                val tVar = checkout.cartDelegate
                tVar.setValue(CheckoutState.delegatedProperties[1], cart)
                return Unit
            }
            25 -> {
                val tracker = target as SizeTracker
                // A key with no state yields PackedSize(0).
                val state = tracker.states.get(p1) as State?
                val packed = if (state != null) (state.value as PackedSize).packedValue else 0L
                return PackedSize(packed)
            }
            26 -> {
                val rVar = p1 as AnimationVector4D
                // The components are clamped before conversion: v2 (lightness) and v1 (alpha) to
                // 0..1, and v3 and v4 to -0.5..0.5. For example, v2 = 1.2 becomes 1.0 and v3 =
                // -0.7 becomes -0.5.
                var lightness = rVar.v2
                if (lightness < 0.0f) lightness = 0.0f
                if (lightness > 1.0f) lightness = 1.0f

                var greenRed = rVar.v3
                if (greenRed < -0.5f) greenRed = -0.5f
                if (greenRed > 0.5f) greenRed = 0.5f

                var blueYellow = rVar.v4
                if (blueYellow < -0.5f) blueYellow = -0.5f
                if (blueYellow > 0.5f) blueYellow = 0.5f

                var alpha = rVar.v1
                if (alpha < 0.0f) alpha = 0.0f
                if (alpha > 1.0f) alpha = 1.0f

                // The clamped values form an Oklab color, which is then converted into the target
                // color space.
                val pColor = Color.convert(
                    DefiRepository.color(lightness, greenRed, blueYellow, alpha, ColorSpaces.oklab),
                    target as ColorSpace
                )
                return Color(pColor)
            }

            28 -> {
                // Builds the border draw result for the node's outline. A negative pixel width or
                // an empty size draws only the content.
                val scope = p1 as CacheDrawScope
                val node = target as BorderModifierNode
                val width = node.width
                // A width equal to 0 dp keeps a 1 px stroke. Any other width becomes ceil(density
                // * width). For example, 1.5 dp at density 3 gives 5 px.
                var strokeWidthPx = 1.0f
                val result: DrawResult
                if (scope.density * width >= 0.0f && Sizes.minDimension(scope.cacheParams.size()) > 0.0f) {
                    if (!Dp.areEqual(node.width, 0.0f)) {
                        strokeWidthPx = Math.ceil((scope.density * node.width).toDouble()).toFloat()
                    }
                    val minDimension = Sizes.minDimension(scope.cacheParams.size())
                    // The stroke is capped at half the smaller side, rounded up. For a 100x8 box,
                    // 5 px becomes min(5, 4) = 4. The half stroke, 2, then insets the rect to
                    // topLeft (2, 2) with size 96x4.
                    val strokeWidth = Math.min(strokeWidthPx, Math.ceil((minDimension / 2f).toDouble()).toFloat())
                    val halfStroke = strokeWidth / 2f
                    val topLeft = com.bumptech.glide.c_2.c(halfStroke, halfStroke)
                    val borderSize = SizeFactory.size(
                        Sizes.width(scope.cacheParams.size()) - strokeWidth,
                        Sizes.height(scope.cacheParams.size()) - strokeWidth
                    )
                    val doubleStroke = strokeWidth * 2f
                    // The stroke is wide enough to cover the whole shape
                    val fillArea = doubleStroke > Sizes.minDimension(scope.cacheParams.size())
                    val outline = node.shape.createOutline_Pq9zytI(
                        scope.cacheParams.size(),
                        scope.cacheParams.layoutDirection,
                        scope
                    )
                    // Generic path outlines are handled here: a cached bitmap when there is room
                    // for a ring, otherwise a plain path draw at 596. Rounded rects and rectangles
                    // are handled further down. Any other outline type throws.
                    if (outline is CoinOverviewAction2) {
                        val brush = node.brush
                        if (!fillArea) {
                            val config: Int
                            val colorFilter: BlendModeColorFilter?
                            if (brush is CtaType) {
                                val color = brush.value
                                colorFilter = BlendModeColorFilter(
                                    color, 5,
                                    if (Build.VERSION.SDK_INT >= 29) LinkItemViewHolder.INSTANCE.blendModeColorFilter(color, 5)
                                    else PorterDuffColorFilter(DefiRepository.toArgb(color), DefiRepository.toPorterDuffMode(5))
                                )
                                config = 1
                            } else {
                                config = 0
                                colorFilter = null
                            }
                            val bounds = (outline.path as AndroidPath).bounds()
                            // The border cache and its path are created once per node and reused.
                            // The path is reset on every call, so no earlier geometry remains.
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            val pathCache = node.borderCache!!
                            var borderPath = pathCache.borderPath
                            if (borderPath == null) {
                                borderPath = DefiRepository.newPath()
                                pathCache.borderPath = borderPath
                            }
                            val androidPath = borderPath as AndroidPath
                            androidPath.reset()
                            // The reused path becomes the outline's bounding rect, which is then
                            // combined with the outline path.
                            PathHelpers.addRect(borderPath, bounds)
                            androidPath.op(androidPath, outline.path, 0)
                            val bitmapRef = Ref.ObjectRef<Any?>()
                            // The bitmap size packs the width, rounded up, into the high 32 bits
                            // and the height into the low 32 bits, as unpacked at 534. For
                            // example, bounds of 100.2x40 give 101 and 40.
                            val pathSize = IntSizes.intSize(
                                Math.ceil(bounds.width().toDouble()).toFloat().toInt(),
                                Math.ceil(bounds.height().toDouble()).toFloat().toInt()
                            )
                            val cache = node.borderCache!!
                            var imageBitmap = cache.imageBitmap
                            var canvas = cache.canvas
                            val currentConfig = if (imageBitmap != null) ImageBitmapConfig(imageBitmap.config()) else null
                            var compatible = false
                            // The cached bitmap counts as compatible in two cases: its config
                            // value is 0, or its config matches the one wanted. With no cached
                            // bitmap there is no config, and compatible stays false.
                            if (currentConfig == null || !ImageBitmapConfig.areEqual(currentConfig.value, 0)) {
                                val otherConfig = if (imageBitmap != null) ImageBitmapConfig(imageBitmap.config()) else null
                                if (otherConfig is ImageBitmapConfig && config == otherConfig.value) {
                                    compatible = true
                                }
                            } else {
                                compatible = true
                            }
                            // The bitmap and canvas are reallocated when either is missing, when
                            // the node's size is wider or taller than the cached bitmap, or when
                            // the config is incompatible. Otherwise the old ones are reused.
                            if (imageBitmap == null || canvas == null ||
                                Sizes.width(scope.cacheParams.size()) > imageBitmap.bitmap.width ||
                                Sizes.height(scope.cacheParams.size()) > imageBitmap.bitmap.height ||
                                !compatible
                            ) {
                                imageBitmap = DefiRepository.imageBitmap(
                                    (pathSize shr 32).toInt(),
                                    (pathSize and 0xffffffffL).toInt(),
                                    config
                                )
                                cache.imageBitmap = imageBitmap
                                canvas = DefiRepository.canvas(imageBitmap)
                                cache.canvas = canvas
                            }
                            // One CanvasDrawScope per node is created lazily and reused.
                            var drawScope = cache.canvasDrawScope
                            if (drawScope == null) {
                                drawScope = CanvasDrawScope()
                                cache.canvasDrawScope = drawScope
                            }
                            val drawSize = IntSizes.toSize(pathSize)
                            val layoutDirection = scope.cacheParams.layoutDirection
                            val params = drawScope.drawParams
                            // The scope's density, direction, canvas and size are saved, pointed
                            // at this bitmap, and put back at 588 to 591 after drawing. The reused
                            // scope is then left as it was found.
                            val previousDensity = params.density
                            val previousLayoutDirection = params.layoutDirection
                            val previousCanvas = params.canvas
                            val previousSize = params.size
                            params.density = scope
                            params.layoutDirection = layoutDirection
                            params.canvas = canvas
                            params.size = drawSize
                            canvas.save()
                            // The whole bitmap area is first filled with black before the border
                            // is drawn.
                            DrawScopeDefaults.drawRect(drawScope, Color.black, 0L, drawSize, 0.0f, null, 58)
                            // Translating by minus the bounds' left and top puts the path's
                            // top-left at the bitmap's origin. The finally block undoes the
                            // translation even if drawing throws.
                            val offsetX = -bounds.left
                            val offsetY = -bounds.top
                            val drawContext = drawScope.drawContext
                            (drawContext.transform as DrawTransform).translate(offsetX, offsetY)
                            try {
                                val outlinePath = outline.path
                                // The outline is stroked at twice the stroke width, and then the
                                // combined path from 509 is drawn over it.
                                DrawScopeDefaults.drawPath(
                                    drawScope, outlinePath, brush, 0.0f,
                                    Stroke(doubleStroke, 0.0f, 0, 0, null, 30), 52
                                )
                                // Scale slightly up so the border edge is fully covered
                                val widthScale = (Sizes.width(drawScope.size()) + 1f) / Sizes.width(drawScope.size())
                                // Each scale adds one pixel per axis around the center. For
                                // example, a width of 100 gives 1.01. The saved size and canvas
                                // state are restored in the finally block.
                                val heightScale = (Sizes.height(drawScope.size()) + 1f) / Sizes.height(drawScope.size())
                                val pivot = drawScope.center()
                                val savedSize = drawContext.size()
                                drawContext.canvas().save()
                                try {
                                    (drawContext.transform as DrawTransform).scale(widthScale, heightScale, pivot)
                                    DrawScopeDefaults.drawPath(drawScope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    drawContext.canvas().restore()
                                    drawContext.setSize(savedSize)
                                }
                            } finally {
                                (drawContext.transform as DrawTransform).translate(-offsetX, -offsetY)
                            }
                            canvas.restore()
                            params.density = previousDensity
                            params.layoutDirection = previousLayoutDirection
                            params.canvas = previousCanvas
                            params.size = previousSize
                            // The finished bitmap goes into an ObjectRef and is handed to
                            // DrawCachedBorder, along with the bounds, packed size and color
                            // filter.
                            imageBitmap.bitmap.prepareToDraw()
                            bitmapRef.element = imageBitmap
                            return scope.onDrawWithContent(DrawCachedBorder(bounds, bitmapRef, pathSize, colorFilter))
                        }
                        // When the stroke covers the whole shape, the outline is drawn directly
                        // without the bitmap.
                        result = scope.onDrawWithContent(PortfolioListViewModel(14, outline, brush))
                    } else if (outline is ClickableContainer) {
                        val brush = node.brush
                        val isSimple = com.google.android.play.core.appupdate.b_2.B(outline.roundRect)
                        val roundRect = outline.roundRect
                        // When B reports the round rect as true, the border is drawn directly from
                        // topLeftRadius alone, with the inset offset, size and stroke from above.
                        if (isSimple) {
                            val cornerRadius = roundRect.topLeftRadius
                            val stroke = Stroke(strokeWidth, 0.0f, 0, 0, null, 30)
                            result = scope.onDrawWithContent(
                                DrawRoundRectBorder(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, borderSize, stroke)
                            )
                        } else {
                            // Any other round rect is drawn as a path: the outer round rect,
                            // reusing the node's cached path.
                            if (node.borderCache == null) {
                                node.borderCache = BorderCache()
                            }
                            val pathCache = node.borderCache!!
                            var borderPath = pathCache.borderPath
                            if (borderPath == null) {
                                borderPath = DefiRepository.newPath()
                                pathCache.borderPath = borderPath
                            }
                            val androidPath = borderPath as AndroidPath
                            androidPath.reset()
                            PathHelpers.addRoundRect(androidPath, roundRect)
                            // Without fillArea, an inner round rect inset by strokeWidth on every
                            // side, with each radius shrunk by strokeWidth, is combined with the
                            // outer path. For 100x40 with a 4 px stroke, the inner rect runs from
                            // (4, 4) to (96, 36). The inner path is new on every call and is not
                            // cached.
                            if (!fillArea) {
                                val innerPath = DefiRepository.newPath()
                                val innerRight = roundRect.width() - strokeWidth
                                val innerBottom = roundRect.height() - strokeWidth
                                val topLeftRadius = CornerRadii.shrink(strokeWidth, roundRect.topLeftRadius)
                                val topRightRadius = CornerRadii.shrink(strokeWidth, roundRect.topRightRadius)
                                val bottomLeftRadius = CornerRadii.shrink(strokeWidth, roundRect.bottomLeftRadius)
                                val bottomRightRadius = CornerRadii.shrink(strokeWidth, roundRect.bottomRightRadius)
                                PathHelpers.addRoundRect(
                                    innerPath,
                                    RoundRect(
                                        strokeWidth, strokeWidth, innerRight, innerBottom,
                                        topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                                    )
                                )
                                androidPath.op(androidPath, innerPath, 0)
                            }
                            result = scope.onDrawWithContent(PortfolioListViewModel(15, androidPath, brush))
                        }
                    } else {
                        // A rectangle is the only outline type left; anything else throws
                        // UnmatchedBranchException.
                        if (outline !is RectangleOutline) {
                            throw UnmatchedBranchException(2)
                        }
                        val brush = node.brush
                        // With fillArea, the whole size is filled from offset 0. Otherwise the
                        // inset rect is stroked. For 100x8 with a 4 px stroke, that is offset (2,
                        // 2) and size 96x4.
                        val offset = if (fillArea) 0L else topLeft
                        val drawSize = if (fillArea) scope.cacheParams.size() else borderSize
                        val style = if (fillArea) Fill.INSTANCE else Stroke(strokeWidth, 0.0f, 0, 0, null, 30)
                        result = scope.onDrawWithContent(DrawRectBorder(brush, offset, drawSize, style, 1))
                    }
                } else {
                    // The size check failed, so only the content is drawn with no border.
                    result = scope.onDrawWithContent(DrawContentOnly.INSTANCE)
                }
                return result
            }
            else -> {
                // Every unlisted opcode lands here and ignores p1. The click callback runs only
                // while the node is enabled.
                val sb = target as ClickableNode
                if (sb.enabled) {
                    sb.onClick.invoke()
                }
                return Unit
            }
        }
    }
}
