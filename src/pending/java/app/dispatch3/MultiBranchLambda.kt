/*
 * Bundles many unrelated one-argument callbacks into one function class. The branch number fixed
 * at construction picks which body invoke runs, and captured and extra carry that body's two
 * captured values, cast to whatever that branch expects. The bodies cover drawing, layer and
 * placement callbacks, accessibility and lifecycle wiring, font loading and caching, Java and
 * Kotlin class resolution, text-edit command descriptions, and story layer handling. A branch
 * given the wrong kinds of values fails with ClassCastException at its first cast when invoked,
 * not at construction. Branch 6 creates a branch-5 instance for its draw step, and branches 12 to
 * 14 hand off to private helpers that take the owning object's lock before changing its state.
 */
package app.dispatch3

import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.lifecycle.Lifecycle
import anim.AnimatedValue
import annotations.AnnotationDecl
import annotations.AnnotationTargetKind
import binary.RuntimeKotlinClass
import builtins.BuiltInFqNames
import builtins.BuiltIns
import callbacks.ValueObserver
import com.fentavio.peltedor.data.m0_2
import com.fentavio.peltedor.data.q0_2
import com.dorvotro.android.nativesdk.message.request.Account
import com.dorvotro.android.nativesdk.message.request.Action
import com.dorvotro.android.nativesdk.message.response.ActionResult
import common.PairHolder
import components.JavaComponents
import concurrent.Monitor
import coordination.ContinuationRegistry
import descriptors.EnumEntryClassDecl
import descriptors.PropertyDecl
import descriptorutil.DescriptorClassIds
import drawcache.CacheScope
import drawing.ContentScope
import drawing.DrawingScope
import edit.CommitEdit
import edit.ComposingEdit
import edit.ComposingRegionEdit
import edit.DeleteAllEdit
import edit.DeleteCodePointsEdit
import edit.DeleteSurroundingEdit
import edit.EditOperation
import edit.FinishComposingEdit
import edit.SelectionEdit
import encoding.StoryEventEncoder
import errors.BranchMismatchException
import findresult.KotlinClassResult
import finders.KotlinClassFinders
import font.DefaultFamily
import font.FontResolver
import font.LoadedTypeface
import font.NamedFamily
import font.PlatformTypefaces
import font.TypefaceQuery
import fontcache.TypefaceCache
import futures.ResultFuture
import geometry.Size2D
import graphics.ColorSupplier
import graphics.GraphicsFunctions
import graphics.LayerModifierNode
import graphics.LayerScope
import graphics.MutableLayerScope
import graphics.OutlineShape
import graphics.ShapeOutline
import header.HeaderKind
import io.KotlinTypeBase
import java.util.concurrent.CancellationException
import javascope.FindClassRequest
import javascope.Found
import javascope.JavaAnnotation
import javascope.JavaMemberScope
import javascope.LazyJavaClassDecl
import javascope.NotFound
import javascope.PackageScope
import javascope.ScopeValueLambda
import javascope.SyntheticFound
import jsonconfig.JsonProvider
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import layout.InsetsSpec
import layout.PaddingSpec
import layout.UnionInsets
import loading.BinaryClassReader
import loading.ClassLoading
import lookup.ClassLookupResult
import modifier.ModifierChain
import modifier.ZIndexNode
import name.ClassIdentifier
import name.SimpleName
import node.LayoutTreeNode
import node.NodeDrawScope
import origin.OriginKind
import placement.MeasuredPlaceable
import placement.PlacingScope
import platform.AccessibilityCompat
import platform.AccessibilityStateListener
import platform.InsetsHolder
import platform.LabelSizeProvider
import popup.PopupDisposeResult
import popup.PopupPositioner
import popup.PopupWindowLayout
import qualifiers.AnnotationArguments
import qualifiers.DeferredCallback
import qualifiers.QualifierPosition
import reflect.ReflectClassIds
import reflect.RuntimeJavaClass
import reflect.RuntimeJavaField
import resolution.ResolverContext
import runtime.BindingScope
import runtime.FrameAwaiterClock
import runtime.FrameListener
import runtime.IndexedLambda
import runtime.ReadObserver
import runtime.RecomposeState
import runtime.Recomposition
import storage.LazyValue
import storage.LockBasedStorage
import storylayer.ComponentItem
import storylayer.LayerItem
import storylayer.StoryLayerContainer
import storylayer.StoryLayerView
import storyview.ApplyTypefaceTask
import storyview.TypefaceTarget
import support.SharedFunctions
import synthetic.SyntheticPartsProvider
import transform.DrawTransformer
import typeenhance.QualifierOverrides
import typeenhance.SignatureEnhancer
import typeenhance.TypeQualifiers
import typeenhance.TypeWithDefaults
import unit.Direction
import unit.IntPosition
import worker.StoppableWorker
import workstop.WorkStoppedException

// One-argument function whose behaviour is selected by [branch]; [captured] and [extra] hold the captured values.
class MultiBranchLambda(val branch: Int, val captured: Any?, val extra: Any?) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Builds a branch-2 instance, so the padding becomes captured and the label size source
     * becomes extra; branch 2 later calls extra as a no-argument function to read the current
     * label size.
     */
    constructor(labelSize: LabelSizeProvider, padding: PaddingSpec) : this(2, padding, labelSize)

    /**
     * Branch 12: detaches one frame listener from the clock captured at construction; the argument
     * is ignored.
     */
    private fun removeFrameListener(p: Any?): Any {
        val clock = captured as FrameAwaiterClock
        val listener = extra as FrameListener
        // Both the removal and the emptiness check run under the clock's lock, so no listener can
        // be added between them and then lose its flag.
        synchronized(clock.lock) {
            clock.awaiters.remove(listener)
            // The awaiting flag is reset only when the last listener leaves; while any remain it
            // stays as it was, e.g. two listeners, one removed, flag unchanged.
            if (clock.awaiters.isEmpty()) {
                clock.awaitingFlag.set(0)
            }
        }
        return Unit
    }

    /**
     * Branch 13: drops a cancellable continuation from the registry's waiter list, so it is not
     * resumed later; removing one that is absent changes nothing.
     */
    private fun removeWaiter(p: Any?): Any {
        val registry = captured as ContinuationRegistry
        val continuation = extra as CancellableContinuation<*>
        // The list is only changed while holding the registry lock, the same lock that guards the
        // registry's other use of waiters.
        synchronized(registry.lock) {
            (registry.waiters as MutableList<Any?>).remove(continuation)
        }
        return Unit
    }

    /**
     * Branch 14: records why the recomposition closed and moves its state to ShutDown; the
     * argument is the failure that ended the work, or null.
     */
    private fun markShutDown(p: Any?): Any {
        var cause = p as Throwable?
        val recomposition = captured as Recomposition
        var closeCause = extra as Throwable?
        synchronized(recomposition.lock) {
            // When a close cause exists and a separate non-cancellation failure also arrived, both
            // are passed on together; a CancellationException is dropped first as an expected way
            // to end.
            if (closeCause != null) {
                if (cause != null) {
                    if (cause is CancellationException) {
                        cause = null
                    }
                    if (cause != null) {
                        com.bumptech.glide.c_2.f(closeCause, cause)
                    }
                }
            } else {
                closeCause = null
            }
            // The cause and the ShutDown state are written inside one synchronized block, so a
            // reader holding the same lock sees either both or neither.
            recomposition.closeCause = closeCause
            recomposition.state.value = RecomposeState.ShutDown
        }
        return Unit
    }

    /**
     * Runs the body picked by branch; each case casts p, captured and extra to its own types, and
     * any branch number above 28 falls to the final else.
     */
    override fun invoke(p: Any?): Any? {
        when (branch) {
            // Branch 0: for a binding scope, pairs the captured view with the dispose action in
            // extra and returns a disposer over that pairing.
            0 -> {
                p as BindingScope
                val view = captured as View
                val onDispose = extra as () -> Any?
                val binding = ViewObserverBinding(view, onDispose)
                return BindingDisposer(binding, 0)
            }
            // Branch 1: layer block that scales an indicator and moves its transform origin by the
            // current progress.
            1 -> {
                p as LayerScope
                val progress = ((captured as ScaledIndicator).state.progress as ParcelableSnapshotMutableFloatState).floatValue
                val layer = p as MutableLayerScope
                val height = layer.size.height
                // Skipped when progress or height is NaN or height is zero, because the origin
                // below divides by height; the layer then keeps its earlier transform.
                if (!progress.isNaN() && !height.isNaN() && height != 0.0f) {
                    // The same animated ratio feeds both axes; IndicatorScale turns it into
                    // separate horizontal and vertical factors for this layer scope.
                    val ratio = ((extra as AnimatedValue).current() as Number).toFloat()
                    layer.scaleX = IndicatorScale.horizontal(p, ratio)
                    layer.scaleY = IndicatorScale.vertical(p, ratio)
                    // The origin sits at the horizontal centre, with the vertical fraction
                    // (progress + height) / height; for example progress 10 and height 40 give
                    // 1.25, below the layer's bottom edge.
                    layer.transformOrigin = GraphicsFunctions.originOf(0.5f, (progress + height) / height)
                }
                return Unit
            }
            // Branch 2: draws content clipped to a horizontal band sized to the label, or draws it
            // unclipped when the label has no width yet.
            2 -> {
                val contentScope = p as ContentScope
                val labelSize = (extra as () -> Any?).invoke() as Size2D
                val width = labelSize.width
                if (width > 0.0f) {
                    val inset = IndicatorDefaults.inset
                    val nodeScope = contentScope as NodeDrawScope
                    val insetPx = nodeScope.toPx(inset)
                    // Start padding in pixels, pulled back by one inset; for example 16px padding
                    // and a 4px inset give startPx 12.
                    val startPx = nodeScope.toPx((captured as PaddingSpec).start(nodeScope.layoutDirection)) - insetPx
                    val two = 2f
                    // Right edge spans the label width plus an inset on each side; with insetPx 4,
                    // startPx 12 and width 100 this is 8 + 112 = 120.
                    var right = insetPx * two + (width + startPx)
                    val layoutDirection = nodeScope.layoutDirection
                    val canvasScope = nodeScope.canvasScope
                    // In right-to-left layout the band is mirrored from the canvas width: with
                    // width 300 and right 120, left becomes 180.
                    val left = when (layoutDirection) {
                        Direction.Rtl -> canvasScope.size().width - right
                        else -> startPx.coerceAtLeast(0.0f)
                    }
                    // For right-to-left the right edge is recomputed too, so the example band
                    // becomes 180 to 288; left-to-right keeps 12 to 120.
                    when (nodeScope.layoutDirection) {
                        Direction.Rtl -> right = canvasScope.size().width - startPx.coerceAtLeast(0.0f)
                        else -> {}
                    }
                    val height = labelSize.height
                    // The band is centred on y = 0 and is as tall as the label, e.g. height 20
                    // gives top -10 and bottom 10.
                    val top = -height / two
                    val bottom = height / two
                    val drawContext = canvasScope.drawContext
                    val previousSize = drawContext.size()
                    // The canvas state is saved before clipping so the clip only applies to this
                    // draw.
                    drawContext.canvas().save()
                    // The finally step runs even if clipping or drawing throws, using the size
                    // read before the save.
                    try {
                        (drawContext.transform as DrawTransformer).clipRect(left, top, right, bottom, 0)
                        nodeScope.drawContent()
                    } finally {
                        com.google.android.gms.internal.mlkit_vision_barcode.b_2.z(drawContext, previousSize)
                    }
                } else {
                    (contentScope as NodeDrawScope).drawContent()
                }
                return Unit
            }
            3 -> {
                // Branch 3: the stored insets become the union of the base insets in extra and the
                // incoming insets, replacing any earlier value.
                val insets = p as InsetsSpec
                val base = extra as InsetsSpec
                (captured as InsetsHolder).insets.value = UnionInsets(base, insets)
                return Unit
            }
            // Branch 4: lifecycle observer that syncs and registers accessibility listeners; every
            // event other than ON_RESUME does nothing.
            4 -> {
                // Each resume copies the manager's current enabled state before adding the
                // listener, so the value is fresh even if it changed while paused.
                if ((p as Lifecycle.Event) == Lifecycle.Event.ON_RESUME) {
                    val listener = captured as AccessibilityStateListener
                    val manager = extra as AccessibilityManager
                    listener.enabled.value = manager.isEnabled
                    manager.addAccessibilityStateChangeListener(listener)
                    // The touch-exploration listener is optional; when present it gets its own
                    // current state and registration.
                    val touchListener = listener.touchListener
                    if (touchListener != null) {
                        touchListener.enabled.value = manager.isTouchExplorationEnabled
                        manager.addTouchExplorationStateChangeListener(touchListener)
                    }
                    // The services listener is only set up on API 33 and later; on older versions
                    // its state is left untouched.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val servicesListener = listener.servicesListener
                        if (servicesListener != null) {
                            servicesListener.enabled.value = AccessibilityStateListener.servicesEnabled(manager)
                            AccessibilityCompat.addServicesListener(
                                manager,
                                servicesListener as AccessibilityManager.AccessibilityServicesStateChangeListener
                            )
                        }
                    }
                }
                return Unit
            }
            // Branch 5: draws the captured outline in the colour that extra supplies at draw time,
            // so colour changes show up without rebuilding the outline.
            5 -> {
                val drawingScope = p as DrawingScope
                val color = (extra as ColorSupplier).color()
                GraphicsFunctions.drawOutline(drawingScope, captured as ShapeOutline, color)
                return Unit
            }
            // Branch 6: cache-building step that creates the outline once for the current size and
            // layout direction.
            6 -> {
                val cacheScope = p as CacheScope
                val size = cacheScope.params.size()
                val layoutDirection = cacheScope.params.layoutDirection
                val shape = (captured as OutlineShape).createOutline(size, layoutDirection, cacheScope)
                val colorProducer = extra as ThemedColorProducer
                // The draw step reuses this class as branch 5, capturing the freshly built outline
                // and the colour producer.
                val drawShape = MultiBranchLambda(5, shape, colorProducer)
                // The returned draw-with-content result is what runs on each draw; the outline is
                // only rebuilt when the cache step runs again.
                return cacheScope.onDrawWithContent(IndexedLambda(drawShape, 3))
            }
            // Branch 7: loads a typeface for the captured request through the resolver's platform
            // typefaces.
            7 -> {
                val resolver = captured as FontResolver
                val request = extra as TypefaceQuery
                val family = request.family
                val adapter = resolver.adapter
                // A null family is handled the same way as the default family.
                val isDefault = family == null || family is DefaultFamily
                val typefaces = adapter.delegate as PlatformTypefaces
                val style = request.style
                val weight = request.weight
                // Default and named families both return a LoadedTypeface with the flag set to
                // true; any other family kind falls through to null.
                val loaded = if (isDefault) {
                    LoadedTypeface(typefaces.createDefault(weight, style), true)
                } else if (family is NamedFamily) {
                    LoadedTypeface(typefaces.createNamed(family, weight, style), true)
                } else {
                    null
                }
                // Families that are neither default nor named end here with an
                // IllegalStateException rather than a null result.
                if (loaded == null) {
                    throw IllegalStateException("Could not load font")
                }
                return loaded
            }
            // Branch 8: stores or evicts a loaded typeface in the shared cache for the request in
            // extra.
            8 -> {
                val result = p as LoadedTypeface
                val holder = captured as PairHolder
                val channel = holder.first as Monitor
                val request = extra as TypefaceQuery
                // Cache changes happen under the monitor held in the pair's first slot; the cache
                // itself is the second slot.
                synchronized(channel) {
                    // Cacheable results are stored under the request; non-cacheable ones remove
                    // any earlier entry for it, so a stale entry is not served again.
                    if (result.isCacheable()) {
                        (holder.second as TypefaceCache).put(request, result)
                    } else {
                        (holder.second as TypefaceCache).remove(request)
                    }
                }
                return Unit
            }
            // Branch 9: finds members matching an accessor name for the captured property.
            9 -> {
                val accessorName = p as SimpleName
                val property = captured as PropertyDecl
                // An exact name match returns only the property itself, without searching the
                // scope.
                return if (property.name == accessorName) {
                    listOf(property)
                } else {
                    // Otherwise the result is the scope's declared functions with that name
                    // followed by its inherited ones; an empty list means no match.
                    val scope = extra as JavaMemberScope
                    scope.declaredFunctions(accessorName) + scope.inheritedFunctions(accessorName)
                }
            }
            // Branch 10: resolves a nested class by name inside a Java member scope, trying real
            // nested classes, then generated classes, then enum entries.
            10 -> {
                val name = p as SimpleName
                val scope = captured as JavaMemberScope
                // The checks are exclusive and in fixed order: a name found among nested class
                // names is never looked up as a generated class or enum entry.
                val withInner = (scope.nestedClassNames.invoke() as Set<*>).contains(name)
                val context = extra as ResolverContext
                val parent = scope.ownerDescriptor
                var result: Any? = null
                if (withInner) {
                    val finder = (context.components as JavaComponents).classFinder
                    val classId = DescriptorClassIds.classIdOf(parent)!!.nested(name)
                    val packageFqName = classId.packageFqName()
                    // Nested names are joined with '$' to match the JVM binary name, e.g. relative
                    // name Outer.Inner gives Outer$Inner.
                    val relativeName = classId.relativeClassName().asString().replace('.', '$')
                    // The class name is prefixed with the package only outside the root package,
                    // e.g. a.b with Outer$Inner gives a.b.Outer$Inner; a class that fails to load
                    // leaves the result null.
                    val loaded = ClassLoading.tryLoadClass(
                        if (!packageFqName.isRoot()) packageFqName.asString() + "." + relativeName else relativeName,
                        finder.b as ClassLoader
                    )
                    val javaClass = if (loaded != null) RuntimeJavaClass(loaded) else null
                    if (javaClass != null) {
                        val classFile = LazyJavaClassDecl(context, parent, javaClass, null)
                        result = classFile
                    }
                } else if ((scope.generatedClassNames.invoke() as Set<*>).contains(name)) {
                    // Synthetic parts add any classes they generate for this name into the list
                    // being built.
                    val classes = buildList {
                        ((context.components as JavaComponents).syntheticParts as SyntheticPartsProvider)
                            .generateNestedClass(context, parent, name, this)
                    }
                    // No generated class yields null, exactly one is returned, and more than one
                    // is treated as an error.
                    when (classes.size) {
                        0 -> {}
                        1 -> result = classes.single()
                        else -> error("Multiple classes with same name are generated: $classes")
                    }
                } else {
                    // When the name is an enum entry field, an enum entry class is built with the
                    // owner's storage manager, annotations and source.
                    val enumField = (scope.enumEntries.invoke() as Map<*, *>)[name] as RuntimeJavaField?
                    if (enumField != null) {
                        val storage = (context.components as JavaComponents).storageManager
                        // The enum values are only computed when first read, through a lazy value
                        // held by the storage manager.
                        val valuesProvider = ScopeValueLambda(scope, 2)
                        val enumValues = LazyValue(storage as LockBasedStorage, valuesProvider)
                        val components = context.components as JavaComponents
                        result = EnumEntryClassDecl.create(
                            components.storageManager,
                            scope.ownerDescriptor,
                            name,
                            enumValues,
                            SharedFunctions.resolveAnnotations(context, enumField),
                            components.sourceFactory.source(enumField)
                        )
                    }
                }
                return result
            }
            // Branch 11: resolves a top-level class in a package from a find request, first as a
            // Kotlin binary class, then as a Java class.
            11 -> {
                val request = p as FindClassRequest
                val scope = captured as PackageScope
                val classId = ClassIdentifier(scope.packageFragment.fqName, request.name)
                val context = extra as ResolverContext
                var charFile = request.javaClass
                // With a Java class in the request, the Kotlin class is loaded by that class's
                // fully qualified name; otherwise the finder looks it up by class id.
                val classFile: KotlinClassResult? = if (charFile != null) {
                    val finder = (context.components as JavaComponents).kotlinClassFinder
                    val version = PackageScope.metadataVersion(scope)
                    val loaded = ClassLoading.tryLoadClass(charFile.fqName().asString(), finder.a_4 as ClassLoader)
                    if (loaded != null) {
                        val binaryClass = BinaryClassReader.read(loaded)
                        if (binaryClass != null) KotlinClassResult(binaryClass) else null
                    } else {
                        null
                    }
                } else {
                    (context.components as JavaComponents).kotlinClassFinder.n(classId, PackageScope.metadataVersion(scope))
                }
                // A found binary class is read as a runtime Kotlin class and its class id is taken
                // from the loaded class.
                val kotlinJvmBinaryClass = if (classFile != null) classFile.kotlinClass as RuntimeKotlinClass else null
                val resolvedKotlinClass = if (kotlinJvmBinaryClass != null) ReflectClassIds.classIdOf(kotlinJvmBinaryClass.klass) else null
                var result: Any? = null
                // Resolution only goes on when no Kotlin class id was found or the class is
                // top-level and not local; nested or local results give null.
                if (resolvedKotlinClass == null ||
                    resolvedKotlinClass.relativeName.parent().isRoot() && !resolvedKotlinClass.isLocal
                ) {
                    var lookup: ClassLookupResult = NotFound.INSTANCE
                    if (kotlinJvmBinaryClass != null) {
                        // Only class headers are deserialized into a descriptor; any other header
                        // kind counts as synthetic and gives a null result.
                        if (kotlinJvmBinaryClass.header.kind == HeaderKind.CLASS) {
                            val resolver = (scope.context.components as JavaComponents).deserializedResolver
                            val classData = resolver.readClassData(kotlinJvmBinaryClass)
                            val descriptor = if (classData == null) {
                                null
                            } else {
                                val deserialization = resolver.components()
                                val binaryClassId = ReflectClassIds.classIdOf(kotlinJvmBinaryClass.klass)
                                deserialization.classDeserializer.deserializeClass(binaryClassId, classData)
                            }
                            if (descriptor != null) {
                                lookup = Found(descriptor)
                            }
                        } else {
                            lookup = SyntheticFound.INSTANCE
                        }
                    }
                    // Found returns the deserialized descriptor; a class whose data or descriptor
                    // could not be built stays NotFound and falls back to Java resolution.
                    when (lookup) {
                        is Found -> result = lookup.descriptor
                        is SyntheticFound -> {}
                        is NotFound -> {
                            // Without a Java class from the request, one is loaded by class id
                            // using the same '$'-joined naming as in branch 10.
                            if (charFile == null) {
                                val finder = (context.components as JavaComponents).classFinder
                                val packageFqName = classId.packageFqName()
                                val relativeName = classId.relativeClassName().asString().replace('.', '$')
                                val loaded = ClassLoading.tryLoadClass(
                                    if (!packageFqName.isRoot()) packageFqName.asString() + "." + relativeName else relativeName,
                                    finder.b as ClassLoader
                                )
                                charFile = if (loaded != null) RuntimeJavaClass(loaded) else null
                            }
                            // Never true at runtime
                            if (OriginKind.BINARY == null) {
                                val stringBuilder = StringBuilder("Couldn't find kotlin binary class for light class created by kotlin binary file\nJavaClass: ")
                                    .append(charFile).append("\nClassId: ").append(classId)
                                    .append("\nfindKotlinClass(JavaClass) = ")
                                val finder = (context.components as JavaComponents).kotlinClassFinder
                                val version = PackageScope.metadataVersion(scope)
                                val loaded = ClassLoading.tryLoadClass(charFile!!.fqName().asString(), finder.a_4 as ClassLoader)
                                val binaryClass = if (loaded != null) BinaryClassReader.read(loaded) else null
                                val foundByJavaClass = if (binaryClass != null) KotlinClassResult(binaryClass) else null
                                val message = stringBuilder.append(foundByJavaClass?.kotlinClass)
                                    .append("\nfindKotlinClass(ClassId) = ")
                                    .append(
                                        KotlinClassFinders.findKotlinClass(
                                            (context.components as JavaComponents).kotlinClassFinder,
                                            classId,
                                            PackageScope.metadataVersion(scope)
                                        )
                                    ).append('\n').toString()
                                throw IllegalStateException(message)
                            }
                            // The Java class is returned only when its parent name equals this
                            // package fragment's name, so classes in other packages are not
                            // claimed here.
                            val fqName = if (charFile != null) charFile.fqName() else null
                            if (fqName != null && !fqName.isRoot()) {
                                val parentName = fqName.parent()
                                val packageFragment = scope.packageFragment
                                if (parentName == packageFragment.fqName) {
                                    val lazyClass = LazyJavaClassDecl(context, packageFragment, charFile!!, null)
                                    result = lazyClass
                                }
                            }
                        }
                        else -> throw BranchMismatchException(2)
                    }
                }
                return result
            }
            // Branches 12 to 14 delegate to the helpers above, passing the argument unchanged.
            12 -> return removeFrameListener(p)
            13 -> return removeWaiter(p)
            14 -> return markShutDown(p)
            15 -> {
                (captured as ReadObserver).recordRead(p)
                (extra as ValueObserver?)?.onValue(p)
                return Unit
            }
            // Branch 16: formats one edit operation as a log line, marking the captured operation.
            16 -> {
                val command = p as EditOperation
                // The " > " marker is used only when the operation is the same object as the
                // captured one; other lines get three spaces so the text stays aligned.
                val builder = StringBuilder(if ((captured as EditOperation) === command) " > " else "   ")
                // Commit and composing commands report only text length and cursor position, not
                // the text; finish and delete-all have fixed names; the rest use their own
                // toString.
                val description = when (command) {
                    is CommitEdit -> {
                        val prefix = StringBuilder("CommitTextCommand(text.length=")
                            .append(command.text.text.length).append(", newCursorPosition=")
                        com.google.android.gms.internal.mlkit_vision_barcode.b_2.p(')', command.newCursorPosition, prefix)
                    }
                    is ComposingEdit -> {
                        val prefix = StringBuilder("SetComposingTextCommand(text.length=")
                            .append(command.text.text.length).append(", newCursorPosition=")
                        com.google.android.gms.internal.mlkit_vision_barcode.b_2.p(')', command.newCursorPosition, prefix)
                    }
                    is SelectionEdit -> command.toString()
                    is DeleteSurroundingEdit -> command.toString()
                    is DeleteCodePointsEdit -> command.toString()
                    is ComposingRegionEdit -> command.toString()
                    is FinishComposingEdit -> "FinishComposingTextCommand()"
                    is DeleteAllEdit -> "DeleteAllCommand()"
                    else -> {
                        // Unknown commands are named by their class; anonymous classes have no
                        // simple name and get a placeholder instead.
                        val simpleName = command::class.simpleName
                        "Unknown EditCommand: ".concat(simpleName ?: "{anonymous EditCommand}")
                    }
                }
                return builder.append(description).toString()
            }
            // Branch 17: returns type qualifiers for a position index, preferring overrides over
            // defaults.
            17 -> {
                val index = (p as Number).toInt()
                val overrides = captured as QualifierOverrides?
                if (overrides != null) {
                    // An override found for the index wins over the default array.
                    val byIndex = overrides.byIndex
                    if (byIndex != null) {
                        val qualifiers = byIndex[index] as TypeQualifiers?
                        if (qualifiers != null) {
                            return qualifiers
                        }
                    }
                }
                // Defaults are used only for an index within the array; with three defaults, index
                // 5 or -1 gives EMPTY.
                if (index >= 0) {
                    val defaults = extra as Array<TypeQualifiers>
                    if (index <= defaults.lastIndex) {
                        return defaults[index]
                    }
                }
                return TypeQualifiers.EMPTY
            }
            // Branch 18: decides whether an annotation counts as a type-use annotation for the
            // enhanced type.
            18 -> {
                val type = (extra as TypeWithDefaults).type
                val enhancer = captured as SignatureEnhancer
                val annotation = p as AnnotationDecl
                // Java annotations that are freshly supported, or any Java annotation on
                // type-parameter bounds, count at once.
                if (annotation is JavaAnnotation) {
                    if (annotation.isFreshlySupported) {
                        return true
                    }
                    if (enhancer.position == QualifierPosition.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                // For other cases the type must be a primitive array and the annotation's target
                // argument must list TYPE.
                if (type != null) {
                    val classifier = (type as KotlinTypeBase).typeConstructor().declarationDescriptor()
                    if (classifier != null && BuiltIns.primitiveArrayTypeOf(classifier) != null) {
                        val targetArgument = AnnotationArguments.findValue(annotation, BuiltInFqNames.target)
                        if (targetArgument != null) {
                            // Target enum names are compared by name against TYPE; any match
                            // returns true, and no match or no target argument gives false.
                            val targetNames = AnnotationArguments.enumNames(targetArgument, false)
                            if (!targetNames.isEmpty()) {
                                for (targetName in targetNames) {
                                    if ((targetName as String) == AnnotationTargetKind.TYPE.name) {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }
            // Branch 19: reacts to a worker future finishing with a cause.
            19 -> {
                // Only a WorkStoppedException stops the worker with its reason; the future is
                // cancelled for every cause, including null.
                val cause = p as Throwable?
                if (cause is WorkStoppedException) {
                    (captured as StoppableWorker).stop(cause.reason)
                }
                (extra as ResultFuture<*>).cancel(false)
                return Unit
            }
            // Branch 20: selects the captured layer at the given index, passing true as the last
            // argument.
            20 -> {
                val index = (p as Number).toInt()
                (captured as StoryLayerContainer).selectLayer(extra as LayerItem, index, true)
                return Unit
            }
            // Branch 21: selects the component; the index may be null here, unlike branch 20.
            21 -> {
                val index = p as Int?
                (captured as StoryLayerContainer).selectComponent(extra as ComponentItem, index, true)
                return Unit
            }
            // Branch 22: removes the item's view from the map and from the container.
            22 -> {
                val views = p as MutableMap<Any?, Any?>
                val item = captured as q0_2
                // A mapped view is released before being removed from the container.
                val sceView = views[item.i] as StoryLayerView?
                if (sceView != null) {
                    val container = extra as StoryLayerContainer
                    sceView.release()
                    container.removeView(sceView)
                }
                // The map entry is removed even when no view was stored for the item.
                views.remove(item.i)
                return Unit
            }
            // Branch 23: passes an action result list to the callback, together with an account
            // when one can be read.
            23 -> {
                val result = p as Result<List<ActionResult>>
                // A null action list behaves like a list without the account request: the callback
                // gets a null account.
                val actions = captured as List<Action>?
                val index = actions?.indexOfFirst { it.a == "eth_requestAccounts" } ?: -1
                // The callback always runs exactly once, with the original result and an account
                // or null.
                val callback = extra as (Result<List<ActionResult>>, Account?) -> Any?
                if (index == -1) {
                    callback(result, null)
                } else {
                    // The result at the account request's index is used; a failed result or a
                    // missing index gives null.
                    val actionResult = result.getOrNull()?.getOrNull(index)
                    // Only ActionResult.Result values are decoded; other kinds give a null
                    // account.
                    if (actionResult !is ActionResult.Result) {
                        callback(result, null)
                    } else {
                        // A payload that cannot be decoded as an Account gives null instead of an
                        // exception.
                        val account = try {
                            JsonProvider.json.decodeFromString<Account>(actionResult.a)
                        } catch (e: Exception) {
                            null
                        }
                        callback(result, account)
                    }
                }
                return Unit
            }
            // Branch 24: chains the incoming modifier before the one in extra and sets the
            // combined chain on the node.
            24 -> {
                // Order matters: elements of p come first, then those of extra.
                val second = (p as ModifierChain).then(extra as ModifierChain)
                (captured as LayoutTreeNode).updateModifier(second)
                return Unit
            }
            // Branch 25: appends one encoded event value to a JSON array builder.
            25 -> {
                val array = p as JsonArrayBuilder
                captured as StoryEventEncoder
                val json: JsonPrimitive? = StoryEventEncoder.toJsonPrimitive(extra as m0_2)
                // A value that cannot be encoded is written as JsonNull, so the array still gets
                // one element for each call.
                array.add(json ?: JsonNull)
                return Unit
            }
            // Branch 26: applies the positioner to the popup, repositions it at once and returns a
            // dispose result.
            26 -> {
                p as BindingScope
                val popup = captured as PopupWindowLayout
                popup.setPositionProvider(extra as PopupPositioner)
                popup.updatePosition()
                return PopupDisposeResult()
            }
            // Branch 27: places the measured placeable at its own offset using the z-index read
            // from the node at placement time.
            27 -> {
                val scope = p as PlacingScope
                val unconsumedSize = (extra as ZIndexNode).zIndex
                // The base offset is zero, so the final position equals the placeable's offset.
                val width = SharedFunctions.intOffset(0, 0)
                val placeable = captured as MeasuredPlaceable
                PlacingScope.attach(scope, placeable)
                placeable.placeAt(IntPosition.plus(width, placeable.offset), unconsumedSize, null)
                return Unit
            }
            // Branch 28: applies a loaded typeface to the target on the main dispatcher.
            28 -> {
                val typeface = p as Typeface
                // A new scope is created for each call and the task is only launched, so this
                // returns before the typeface is applied.
                val coroutineScope = CoroutineScope(Dispatchers.Main)
                val target = captured as TypefaceTarget
                val onApplied = extra as DeferredCallback
                coroutineScope.launch(
                    block = ApplyTypefaceTask(target, typeface, onApplied, null, 0) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            else -> {
                // Any other branch: places the placeable at 0, 0 with the node's current layer
                // block, read at placement time.
                val placementScope = p as PlacingScope
                val layerBlock = (extra as LayerModifierNode).layerBlock
                placementScope.placeWithLayer(captured as MeasuredPlaceable, 0, 0, layerBlock = layerBlock)
                return Unit
            }
        }
    }
}
