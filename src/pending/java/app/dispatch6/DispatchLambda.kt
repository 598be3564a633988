/*
 * Runs one of many unrelated zero-argument actions, picked by an integer index, with the two
 * captured values cast to whatever that action needs. The branches place layout nodes, build
 * compiler descriptors (a Cloneable interface, a JVM built-ins customizer, copied Java class
 * descriptors and type-alias constructors), sync text-field state, report accessibility scroll
 * changes, create story-list views and a video player, pop a navigation entry, build a sealed
 * serial descriptor and snap an anchored drag. The lambda holds no state of its own beyond its
 * three constructor values. A mismatch between the index and the capture types fails at run time
 * with a ClassCastException.
 */
package app.dispatch6

import actions.IndexedAction
import anchored.AnchoredDragState
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.platform.AndroidComposeView
import annotated.Annotated
import builtins.CloneableClassScope
import builtins.CloneableDescriptorFactory
import builtins.JvmBuiltIns
import builtins.JvmBuiltInsCustomizer
import callbacks.IndexedCallback
import checks.Assertions
import com.fentavio.peltedor.StoryGroupCustomIconType
import com.fentavio.peltedor.StoryGroupListOrientation
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.data.b1_2
import com.fentavio.peltedor.data.w_2
import descriptorimpl.ClassDescriptorImpl
import descriptorimpl.ConstructorDescriptor
import descriptorimpl.DeclarationDescriptorWithSource
import descriptorimpl.FunctionDescriptorImpl
import descriptorimpl.TypeAliasConstructorDescriptorImpl
import descriptors.ClassDescriptor
import descriptors.ClassKind
import descriptors.DeclarationDescriptor
import descriptors.Modality
import drag.DragScopeImpl
import foundation.Handle
import foundation.TextFieldState
import foundation.TextTransformScope
import foundation.TransformedTextHolder
import geometry.IntOffsetMath
import geometry.IntSize
import handlers.IndexedHandler
import input.ImeAction
import input.ImeOptions
import input.TextFieldValue
import io.IndexedFunction
import io.TypeSubstitutor
import javaclasses.LazyJavaClassDescriptor
import javacomponents.JavaResolverComponents
import javacomponents.TypeParameterResolver
import java.util.LinkedHashMap
import kotlin.jvm.internal.Lambda
import listeners.IndexedListener
import lookup.ClassLookup
import nav.BackStackEntry
import navhost.NavigationState
import placement.PlacementScope
import platform.AccessibilityDelegate
import platform.ComposeViewBase
import platform.ScrollObservationScope
import platform.SemanticsNodeWithBounds
import player.PlayerBuilder
import player.PlayerImpl
import position.Offset
import resolution.LazyResolverContext
import selection.TextFieldSelectionManager
import serialbuild.SerialDescriptors
import serialdescriptors.SerialDescriptor
import serialdescriptors.SerialKinds
import serializers.IndexedDescriptorBuilder
import serializers.SealedSerializer
import state.MutableValue
import state.ReadableValue
import storage.LockBasedStorageManager
import storage.StorageManager
import storylyui.CustomLayout
import storylyui.IconSize
import storylyui.ItemAppearance
import storylyui.ListAppearance
import storylyui.StoryGroupList
import storylyui.StoryGroupListItem
import storylyui.StoryHostView
import storylyui.TitleContainer
import storylyui.VideoPlayerView
import text.AnnotatedString
import text.AnnotatedStringBuilder
import text.TextRange
import viewinterop.AndroidViewHolder

/**
 * Every branch reads firstCapture and secondCapture under its own casts, so callers must pair each
 * switchIndex with captures of matching types. Any index not listed, including negatives, reaches
 * the anchored-drag branch at the end.
 */
class DispatchLambda(val switchIndex: Int, val firstCapture: Any?, val secondCapture: Any?) : Lambda<Any?>(0), () -> Any? {
    /**
     * Branches that only have side effects return Unit. The others return the object they build, a
     * Boolean, or null in the type-alias branch.
     */
    override fun invoke(): Any? {
        when (this.switchIndex) {
            0 -> {
                val delegate = firstCapture as MeasurePassDelegate
                val lookahead = delegate.coordinator().lookahead
                // The lookahead coordinator's placement scope is preferred. The owner's scope is
                // used only when there is no lookahead, so the node is placed in the lookahead
                // pass when one exists.
                val placementScope = lookahead?.placementScope
                    ?: LayoutNodes.requireOwner(delegate.layoutNode).placementScope
                val request = secondCapture as PlaceRequest
                val layerBlock = request.layerBlock
                val layer = request.layer
                // The three paths differ only in what placement receives: an explicit layer,
                // nothing, or the layer block. A non-null layer wins even when a layer block is
                // also set.
                if (layer != null) {
                    val coordinator = delegate.coordinator()
                    val position = request.position
                    val zIndex = request.zIndex
                    // handlePlacement must run on the scope before placeAt, so the scope records
                    // this coordinator before its position changes.
                    PlacementScope.handlePlacement(placementScope, coordinator)
                    // The requested position is shifted by the coordinator's apparent-to-real
                    // offset. For example, a request at (10, 20) with an offset of (2, 0) places
                    // the node at (12, 20).
                    coordinator.placeAtWithLayer(IntOffsetMath.plus(position, coordinator.apparentToRealOffset), zIndex, layer)
                } else if (layerBlock == null) {
                    val coordinator = delegate.coordinator()
                    val position = request.position
                    val zIndex = request.zIndex
                    PlacementScope.handlePlacement(placementScope, coordinator)
                    coordinator.placeAt(IntOffsetMath.plus(position, coordinator.apparentToRealOffset), zIndex, null)
                } else {
                    val coordinator = delegate.coordinator()
                    val position = request.position
                    val zIndex = request.zIndex
                    PlacementScope.handlePlacement(placementScope, coordinator)
                    coordinator.placeAt(IntOffsetMath.plus(position, coordinator.apparentToRealOffset), zIndex, layerBlock)
                }
                return Unit
            }

            1 -> {
                // Nothing happens when the node has no placed callback. Otherwise the callback
                // receives the lookahead delegate wrapped as layout coordinates.
                val callback = (firstCapture as PlaceCallbackOwner).node.placedCallback()
                if (callback != null) {
                    val lookahead = secondCapture as LookaheadDelegate
                    callback.invoke(LookaheadLayoutCoordinates(lookahead))
                }
                return Unit
            }

            2 -> {
                val factory = firstCapture as CloneableDescriptorFactory
                val computeContainingDeclaration = factory.computeContainingDeclaration
                val module = factory.moduleDescriptor
                // The factory's function chooses where the descriptor lives, based on the module,
                // and its result must be a DeclarationDescriptor.
                val containingDeclaration = computeContainingDeclaration.invoke(module) as DeclarationDescriptor
                // The descriptor is an abstract interface whose only supertype is the module's Any
                // type.
                val cloneable = ClassDescriptorImpl(
                    containingDeclaration, CloneableDescriptorFactory.CLONEABLE_NAME, Modality.ABSTRACT,
                    ClassKind.INTERFACE, listOf(module.builtIns().anyType()), secondCapture as StorageManager
                )
                // The same storage manager backs both the class and its member scope. Construction
                // gets an empty set and a null, so the interface has no constructors.
                cloneable.initialize(CloneableClassScope(secondCapture as StorageManager, cloneable), emptySet<Any>(), null)
                return cloneable
            }

            3 -> {
                val builtIns = firstCapture as JvmBuiltIns
                val builtInsModule = builtIns.builtInsModule()
                // Settings are handed over as an IndexedFunction bound to the built-ins, rather
                // than read at this point.
                val settingsComputation = IndexedFunction(builtIns, 22)
                return JvmBuiltInsCustomizer(builtInsModule, secondCapture as LockBasedStorageManager, settingsComputation)
            }

            4 -> {
                val customizer = firstCapture as JvmBuiltInsCustomizer
                // The owner module is read twice from settings. Both the lookup target and the
                // third argument use that module, together with the storage manager.
                val ownerModule = customizer.settings().ownerModule
                val classId = CloneableDescriptorFactory.CLONEABLE_CLASS_ID
                val notFoundOwner = customizer.settings().ownerModule
                // The result is the default type of the class found under the Cloneable class id.
                return ClassLookup.findNonGenericClass(
                    ownerModule, classId,
                    com.google.firebase.messaging.m_2(secondCapture as StorageManager, notFoundOwner)
                ).defaultType()
            }

            5 -> {
                val descriptor = firstCapture as LazyJavaClassDescriptor
                val context = descriptor.context
                // Every component is read out and passed back into a new JavaResolverComponents.
                // The copy is a separate object whose fields are the same references.
                val components = context.components as JavaResolverComponents
                val kotlinTypeChecker = components.kotlinTypeChecker
                val javaTypeEnhancementState = components.javaTypeEnhancementState
                val storageManager = components.storageManager
                val finder = components.finder
                val kotlinClassFinder = components.kotlinClassFinder
                val deserializedDescriptorResolver = components.deserializedDescriptorResolver
                val signaturePropagator = components.signaturePropagator
                val errorReporter = components.errorReporter
                val javaResolverCache = components.javaResolverCache
                val javaPropertyInitializerEvaluator = components.javaPropertyInitializerEvaluator
                val samConversionResolver = components.samConversionResolver
                val sourceElementFactory = components.sourceElementFactory
                val moduleClassResolver = components.moduleClassResolver
                val packagePartProvider = components.packagePartProvider
                val supertypeLoopChecker = components.supertypeLoopChecker
                val module = components.module
                val reflectionTypes = components.reflectionTypes
                val annotationTypeQualifierResolver = components.annotationTypeQualifierResolver
                val signatureEnhancement = components.signatureEnhancement
                val javaClassesTracker = components.javaClassesTracker
                val settings = components.settings
                val javaModuleResolver = components.javaModuleResolver
                // The argument order differs from the read order. The type checker and the
                // type-enhancement state go near the end, so any change to the constructor must
                // keep this order in step.
                val copiedComponents = JavaResolverComponents(
                    storageManager, finder, kotlinClassFinder, deserializedDescriptorResolver, signaturePropagator,
                    errorReporter, javaResolverCache, javaPropertyInitializerEvaluator, samConversionResolver,
                    sourceElementFactory, moduleClassResolver, packagePartProvider, supertypeLoopChecker, module,
                    reflectionTypes, annotationTypeQualifierResolver, signatureEnhancement, javaClassesTracker,
                    settings, kotlinTypeChecker, javaTypeEnhancementState, javaModuleResolver
                )
                val typeParameterResolver = context.typeParameterResolver as TypeParameterResolver
                val defaultTypeQualifiers = context.defaultTypeQualifiers as Lazy<*>
                // The copied context keeps the original type-parameter resolver and the lazy
                // default qualifiers. Only the components object is new.
                val copiedContext = LazyResolverContext(copiedComponents, typeParameterResolver, defaultTypeQualifiers)
                val containingDeclaration = descriptor.containingDeclaration()
                val jClass = descriptor.jClass
                // The new descriptor keeps the original containing declaration and Java class, and
                // takes secondCapture as its extra ClassDescriptor argument.
                return LazyJavaClassDescriptor(copiedContext, containingDeclaration, jClass, secondCapture as ClassDescriptor)
            }

            6 -> {
                val value = firstCapture as TextFieldValue
                val selection = value.selection
                val state = secondCapture as MutableValue
                // The state is written only when the selection or the composition differs from
                // what it holds. Same selection (3,3) and same composition: no write. Selection
                // (3,3) against (3,5): the new value is stored. This avoids a state change, and
                // any recomposition it would trigger, when nothing relevant moved.
                if (TextRange.sameRange(selection, (state.value as TextFieldValue).selection)) {
                    val composition = (state.value as TextFieldValue).composition
                    if (value.composition == composition) {
                        return Unit
                    }
                }
                state.value = value
                return Unit
            }

            7 -> {
                val holder = firstCapture as TransformedTextHolder?
                var text: AnnotatedString?
                if (holder != null) {
                    val transforms = holder.transforms
                    // With no transforms, the cached text is reused as is, even when it is null.
                    if (transforms.isEmpty()) {
                        text = holder.cachedText
                    } else {
                        // The text is rebuilt from the source text. Each transform then edits the
                        // same builder through the scope, in list order, so later transforms see
                        // what earlier ones added.
                        val builder = AnnotatedStringBuilder()
                        builder.append(holder.sourceText)
                        val scope = TextTransformScope(builder)
                        val size = transforms.size
                        for (index in 0 until size) {
                            (transforms.get(index) as (Any?) -> Any?).invoke(scope)
                        }
                        text = builder.toAnnotatedString()
                    }
                    // The cache is overwritten on every call where a holder exists. It can be set
                    // to null on the empty-transform path.
                    holder.cachedText = text
                    if (text != null) {
                        return text
                    }
                }
                // This fallback runs when there is no holder or no text was produced.
                text = secondCapture as AnnotatedString
                return text
            }

            8 -> {
                val onImeActionPerformed = (firstCapture as TextFieldState).onImeActionPerformed
                val imeAction = (secondCapture as ImeOptions).imeAction
                // The IME action configured in the options is forwarded to the field's callback.
                onImeActionPerformed.invoke(ImeAction(imeAction))
                // Returning true reports the action as handled.
                return true
            }

            9 -> return AndroidComposeView.c(firstCapture as AndroidComposeView, secondCapture as KeyEvent)

            10 -> {
                val view = firstCapture as AndroidComposeView
                val handler = view.androidViewsHandler
                val holder = secondCapture as AndroidViewHolder
                // The view leaves the handler's layout without requesting a new layout pass.
                handler.removeViewInLayout(holder)
                val layoutNodeToHolder = view.androidViewsHandler.layoutNodeToHolder
                // The holder-to-node entry is removed first because its returned layout node is
                // the key for the reverse map. If the holder was never registered, remove is
                // called with null.
                val layoutNode = view.androidViewsHandler.holderToLayoutNode.remove(holder)
                layoutNodeToHolder.remove(layoutNode)
                // 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO.
                holder.setImportantForAccessibility(0)
                return Unit
            }

            11 -> {
                val scope = firstCapture as ScrollObservationScope
                val horizontalRange = scope.horizontalScrollAxisRange
                val verticalRange = scope.verticalScrollAxisRange
                val oldHorizontal = scope.oldHorizontalValue
                val oldVertical = scope.oldVerticalValue
                // A delta is computed only when an axis has both a range and a stored previous
                // value. Otherwise it is 0. For example, an old horizontal value of 100 and a
                // current 130 give deltaX 30.
                val deltaX = if (horizontalRange != null && oldHorizontal != null) {
                    (horizontalRange.value.invoke() as Number).toFloat() - oldHorizontal
                } else {
                    0.0f
                }
                val deltaY = if (verticalRange != null && oldVertical != null) {
                    (verticalRange.value.invoke() as Number).toFloat() - oldVertical
                } else {
                    0.0f
                }
                // When neither axis moved, no events are queued. Only the stored old values are
                // refreshed below.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val semanticsNodeId = scope.semanticsNodeId
                    val delegate = secondCapture as AccessibilityDelegate
                    val virtualViewId = delegate.semanticsNodeIdToVirtualViewId(semanticsNodeId)
                    val focusedNode = delegate.currentSemanticsNodes().get(delegate.focusedVirtualViewId) as SemanticsNodeWithBounds?
                    if (focusedNode != null) {
                        // The bounds of the focused node are pushed to its node info so they
                        // follow the scroll. An IllegalStateException from that node info is
                        // swallowed, so the invalidate and event queuing below still run.
                        try {
                            val nodeInfo = delegate.currentlyFocusedNodeInfo
                            if (nodeInfo != null) {
                                val rect = delegate.boundsInScreen(focusedNode)
                                nodeInfo.unwrapped.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                            // Ignored
                        }
                    }
                    // The view is invalidated whenever either delta is non-zero, even if the
                    // scrolled node is not found.
                    delegate.view.invalidate()
                    val scrolledNode = delegate.currentSemanticsNodes().get(virtualViewId) as SemanticsNodeWithBounds?
                    if (scrolledNode != null) {
                        val semanticsNode = scrolledNode.semanticsNode
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.layoutNode
                            if (layoutNode != null) {
                                // Ranges are queued per virtual view id, and a later scroll
                                // replaces an earlier pending one. The subtree change is then
                                // reported so the queued events are sent with it.
                                if (horizontalRange != null) {
                                    delegate.pendingHorizontalScrollEvents.set(virtualViewId, horizontalRange)
                                }
                                if (verticalRange != null) {
                                    delegate.pendingVerticalScrollEvents.set(virtualViewId, verticalRange)
                                }
                                delegate.notifySubtreeChanged(layoutNode)
                            }
                        }
                    }
                }
                // The old values are refreshed on every call, so the next delta is measured from
                // this call's value and not from the last reported one.
                if (horizontalRange != null) {
                    scope.oldHorizontalValue = horizontalRange.value.invoke() as Float
                }
                if (verticalRange != null) {
                    scope.oldVerticalValue = verticalRange.value.invoke() as Float
                }
                return Unit
            }

            12 -> {
                (firstCapture as ComposeViewBase).removeOnAttachStateChangeListener(secondCapture as androidx.window.layout.s_2)
                return Unit
            }

            13 -> {
                (firstCapture as androidx.lifecycle.s_2).c(secondCapture as androidx.lifecycle.A_2)
                return Unit
            }

            14 -> {
                val descriptor = firstCapture as TypeAliasConstructorDescriptorImpl
                val storageManager = descriptor.storageManager
                val constructor = secondCapture as ConstructorDescriptor
                // secondCapture is cast to three types here, so it must be at the same time the
                // constructor, the annotated element and the function descriptor.
                val annotations = (secondCapture as Annotated).annotations
                val underlying = secondCapture as FunctionDescriptorImpl
                val kind = underlying.kind()
                val typeAlias = descriptor.typeAliasDescriptor
                val source = (typeAlias as DeclarationDescriptorWithSource).source()
                // The alias constructor is built before the null check below, and is simply
                // dropped when that check returns null.
                val aliasConstructor: FunctionDescriptorImpl = TypeAliasConstructorDescriptorImpl(
                    storageManager, descriptor.typeAliasDescriptor, constructor, descriptor, annotations, kind, source
                )
                // When the alias does not expand to a class, no substitutor exists and the branch
                // returns null.
                val substitutor = if (typeAlias.classDescriptor() == null) {
                    null
                } else {
                    TypeSubstitutor.create(typeAlias.expandedType())
                }
                if (substitutor == null) {
                    return null
                }
                // The dispatch receiver and the context receivers come from the underlying
                // constructor, rewritten by the substitutor built from the alias's expanded type.
                val dispatchReceiver = underlying.dispatchReceiverParameter?.substitute(substitutor)
                val contextReceivers = underlying.contextReceiverParameters().map { it.substitute(substitutor) }
                val typeParameters = typeAlias.declaredTypeParameters()
                // The value parameters and the return type come from the first capture, not from
                // the underlying constructor. A missing return type throws at the !! check.
                val valueParameters = descriptor.valueParameters()
                val returnType = descriptor.returnType!!
                // The result is final and takes the alias's own type parameters and visibility.
                aliasConstructor.initialize(
                    null, dispatchReceiver, contextReceivers, typeParameters, valueParameters, returnType,
                    Modality.FINAL, typeAlias.visibility
                )
                return aliasConstructor
            }

            15 -> {
                // The magnifier size is read packed. Its upper 32 bits are used below as the
                // width.
                val magnifierSize = ((secondCapture as MutableValue).value as IntSize).packedValue
                val manager = firstCapture as TextFieldSelectionManager
                val dragPosition = manager.currentDragPosition()
                // Packed offset with both coordinates NaN
                var center = 9205357640488583168L
                // The center stays the NaN offset unless a drag is in progress, the text is
                // non-empty, a handle is being dragged and a layout result exists.
                if (dragPosition != null) {
                    val text = manager.state?.textDelegate?.text
                    if (text != null && text.text.length != 0) {
                        val handle = manager.draggingHandle.value as Handle?
                        if (handle != null) {
                            val packedOffset = when (handle) {
                                // The selection packs its start in the upper 32 bits and its end
                                // in the lower. The cursor and the start handle both use the
                                // start.
                                Handle.Cursor, Handle.SelectionStart -> manager.textFieldValue().selection shr 32
                                Handle.SelectionEnd -> manager.textFieldValue().selection and 0xffffffffL
                            }
                            val rawOffset = packedOffset.toInt()
                            val layoutResult = manager.state?.layoutResult()
                            if (layoutResult != null) {
                                val currentText = manager.state?.textDelegate?.text
                                if (currentText != null) {
                                    // The offset is mapped into transformed text and clamped to
                                    // [0, length], so a mapping past the end still gives a valid
                                    // line.
                                    val offset = manager.offsetMapping.originalToTransformed(rawOffset)
                                        .coerceIn(0, currentText.text.length)
                                    val dragX = Offset.xOf(layoutResult.translateToInner(dragPosition.packedValue))
                                    val result = layoutResult.result
                                    val line = result.lineForOffset(offset)
                                    val lineLeft = result.lineLeft(line)
                                    val lineRight = result.lineRight(line)
                                    // The drag x is clamped to the line's horizontal extent.
                                    // Taking min and max works whether or not lineLeft is greater
                                    // than lineRight.
                                    val centerX = dragX.coerceIn(Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight))
                                    // The magnifier is hidden when the drag strays more than half
                                    // its width past the line. With a line from 10 to 200, a drag
                                    // at 250 gives a centerX of 200 and a distance of 50. A width
                                    // of 80 allows 40, so the center stays NaN. A width of 120
                                    // allows 60, so it shows at 200. A zero size is never hidden.
                                    if (IntSize.sameSize(magnifierSize, 0L) ||
                                        !(Math.abs(dragX - centerX) > (magnifierSize shr 32).toInt() / 2)
                                    ) {
                                        val paragraph = result.multiParagraph
                                        val lineTop = paragraph.lineTop(line)
                                        // The y value is the middle of the line. With a top of 40
                                        // and a bottom of 60 it is 50.
                                        center = com.bumptech.glide.c_2.c(centerX, (paragraph.lineBottom(line) - lineTop) / 2 + lineTop)
                                    }
                                }
                            }
                        }
                    }
                }
                return Offset(center)
            }

            16 -> {
                val context = firstCapture as Context
                val playerView = VideoPlayerView(context)
                val host = secondCapture as StoryHostView
                // The player view takes its config and layer from the host. Its ready, ended and
                // failure callbacks all refer back to that host.
                playerView.config = StoryHostView.configOf(host)
                playerView.layer = StoryHostView.layerOf(host)
                playerView.onReady = IndexedCallback(28, host, playerView)
                playerView.onEnded = IndexedHandler(host, 25)
                playerView.onFailure = IndexedAction(host, 15)
                val builder = PlayerBuilder(context)
                // The builder must not have been built yet. The flag is set before constructing
                // the player so the builder cannot be used twice.
                Assertions.checkState(!builder.buildCalled)
                builder.buildCalled = true
                val player = PlayerImpl(builder)
                playerView.player = player
                // The listener refers back to the player view and is registered on the new player
                // before the view is returned.
                val listener = IndexedListener(playerView, 1)
                player.listeners.add(listener)
                return playerView
            }

            17 -> {
                val appearance = firstCapture as ListAppearance
                var result: Any = emptyMap<Any, Any>()
                // Sizes are returned only when no custom layout is set and the config lists custom
                // icon sizes. Otherwise the result is an empty map.
                if (appearance.customLayout() == CustomLayout.None) {
                    val iconSizes = (secondCapture as PeltedorConfig).group.customIconSizeList
                    if (iconSizes != null) {
                        // A LinkedHashMap keeps the config's order. When a type appears twice, its
                        // later size replaces the earlier one.
                        val map = LinkedHashMap<StoryGroupCustomIconType, IconSize>()
                        for (size in iconSizes) {
                            when (appearance.orientation()) {
                                // Horizontal lists take the width from the configured size and the
                                // height from the appearance's second icon dimension. A size of 64
                                // with dimensions (80, 100) gives IconSize(64, 100).
                                StoryGroupListOrientation.Horizontal -> {
                                    map.put(
                                        size.type,
                                        IconSize(size.size.toFloat(), (appearance.iconDimensions().second as Number).toInt().toFloat())
                                    )
                                }

                                // Vertical lists reverse this: the width comes from the first
                                // dimension and the height from the configured size.
                                StoryGroupListOrientation.Vertical -> {
                                    map.put(
                                        size.type,
                                        IconSize((appearance.iconDimensions().first as Number).toInt().toFloat(), size.size.toFloat())
                                    )
                                }

                                else -> {}
                            }
                        }
                        result = map
                    }
                }
                return result
            }

            18 -> {
                val group = firstCapture as b1_2?
                val pinned = group?.E
                // A non-null value read from the group wins. Otherwise the config's pinIconVisible
                // is used, and true when that is also null.
                return pinned ?: ((secondCapture as PeltedorConfig).group.pinIconVisible ?: true)
            }

            19 -> {
                val layout = (firstCapture as ItemAppearance).customLayout()
                // Gravity.TOP | Gravity.CENTER_HORIZONTAL
                var gravity = 49
                // Without a custom layout, or without a position value from the group, the
                // top-center default stays.
                if (layout != CustomLayout.None) {
                    val position = (secondCapture as b1_2?)?.z
                    if (position != null) {
                        gravity = when (position) {
                            // Gravity.TOP | Gravity.START
                            w_2.TopStart -> 8388659
                            w_2.TopCenter -> 49
                            // Gravity.TOP | Gravity.END
                            w_2.TopEnd -> 8388661
                        }
                    }
                }
                return gravity
            }

            20 -> {
                val list = firstCapture as StoryGroupList
                val context = secondCapture as Context
                val view: View = StoryGroupListItem(list, context)
                // The item is created disabled.
                view.setEnabled(false)
                return view
            }

            21 -> {
                val context = firstCapture as Context
                val view = TextView(context)
                // Gravity.CENTER
                view.setGravity(17)
                // View.TEXT_ALIGNMENT_CENTER
                view.setTextAlignment(4)
                view.setMinLines(1)
                view.setMaxLines(1)
                // Text is kept to one line and cut with an ellipsis at the end.
                view.setSingleLine(true)
                val container = secondCapture as TitleContainer
                // This changes the container itself on every call, not only the returned view.
                container.setClipToPadding(false)
                view.setEllipsize(TextUtils.TruncateAt.END)
                val theme = container.theme
                // The typeface and the text size come from the container's title theme.
                view.setTypeface(theme.title.typeface)
                // Size in pixels
                view.setTextSize(0, theme.title.textSize)
                return view
            }

            22 -> {
                val controller = (firstCapture as NavigationState).navController()
                val entry = (secondCapture as ReadableValue).value as BackStackEntry?
                controller.pop(entry!!, false)
                return Unit
            }

            23 -> {
                val kind = SerialKinds.SEALED
                val typeParameters = arrayOf<SerialDescriptor>()
                val serializer = secondCapture as SealedSerializer
                // The sealed descriptor has no type parameters and is named by firstCapture. Its
                // elements are supplied through a builder bound to the sealed serializer.
                val builder = IndexedDescriptorBuilder(serializer, 1)
                return SerialDescriptors.buildSerialDescriptor(firstCapture as String, kind, typeParameters, builder)
            }

            else -> {
                val state = firstCapture as AnchoredDragState
                val scope = state.dragScope as DragScopeImpl
                // A NaN position means the target value has no anchor. In that case only the
                // current value changes below.
                val position = state.anchors().positionOf(secondCapture)
                if (!position.isNaN()) {
                    // The offset jumps to the anchor, the velocity is set to zero and the drag
                    // target is cleared, so the state rests on the anchor.
                    val target = scope.state
                    (target.offsetState as ParcelableSnapshotMutableFloatState).setFloatValue(position)
                    (target.velocityState as ParcelableSnapshotMutableFloatState).setFloatValue(0.0f)
                    state.updateDragTarget(null)
                }
                // The current value is updated in every case, after any snap, so it is never set
                // ahead of the offset.
                state.updateCurrentValue(secondCapture)
                return Unit
            }
        }
    }
}
