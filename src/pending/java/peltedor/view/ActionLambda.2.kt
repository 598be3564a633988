// The rest of peltedor.view.ActionLambda: its selectors other than 2, 3, 4, 5, 10 and 15 (layers and views not in the build,
// and the semantics walk above 28) and the navigator constructor (selector 13). Each goes back into
// ActionLambda.kt's when once its classes compile.

package peltedor.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.lazy.layout.Z_2
import app.badge.GroupVideoManager
import app.callbacks.ViewAttachCallback
import app.collections.NodeStack
import app.common.Assertions
import app.descriptors.FunctionMember
import app.dispatch3.DispatchingLambda
import app.dispatch6.PlayerBuilder
import app.dispatch6.PlayerController
import app.errors.ReflectionError
import app.format.EntryFormatter
import app.geometry.Bounds
import app.indexmap.RangeKeyIndexMap
import app.lambdas.ArgumentTypeLambda
import app.layout.NodeCoordinates
import app.lazygrid.GridContent
import app.lazygrid.GridItemProvider
import app.lazygrid.GridState
import app.lazylist.ListContent
import app.lazylist.ListItemProvider
import app.lazylist.ListState
import app.loader.LoaderComponents
import app.loader.ProductCartView
import app.members.MemberKey
import app.members.ScaleInfo
import app.modifier.ModifierNode
import app.nav.NavEntry
import app.nav.NavigatorStateModel
import app.naming.MemberName
import app.navhost.EntryController
import app.nodes.DelegatingNode
import app.nodes.LayoutNodeModel
import app.nodes.NodeTraversal
import app.nodes.SemanticsNode
import app.nodes.TailNode
import app.ranges.IndexRange
import app.stories.ui.ProductCardLayer
import app.reels.ReelsListRecyclerView
import app.reflect.FunctionReference
import app.reflect.MemberRenderLambda
import app.reflect.ReflectedType
import app.reflect.SignatureMapper
import app.reflect.TypeArgumentsLambda
import app.resolve.ResolverNode
import app.resolve.TypeResolver
import app.scope.Scope
import app.semantics.SemanticsConfig
import app.source.SourceContext
import app.sql.SqlQuery
import app.staggered.StaggeredContent
import app.staggered.StaggeredItemProvider
import app.staggered.StaggeredState
import app.state.StateHandle
import app.stories.ui.ActionBar
import app.stories.ui.BackgroundLayer
import app.stories.ui.ChromeLayer
import app.stories.ui.ImageLayer
import app.stories.ui.LayerRenderable
import app.stories.ui.PlayerListener
import app.stories.ui.PortfolioMenuAction
import app.stories.ui.StoryCardView
import app.stories.ui.StoryLayer
import app.stories.ui.PeltedorLayerHelper
import app.stories.ui.TextLayerView
import app.typesource.TypeSource
import app.types.DeferredType
import app.types.ProjectionKind
import app.types.ResolvableType
import app.types.TypeProjectionModel
import app.ui.factory.ProductWishlistManager
import app.units.SizeConversions
import app.variance.Variance
import app.variance.VarianceProjection
import app.viewmodel.PortfolioListViewModel
import kotlin.jvm.internal.Lambda

/**
 * Each instance stores a selector, owner and argument; invoke casts owner and argument to the
 * types the selector's branch expects and returns that branch's result. A mismatched pairing fails
 * with ClassCastException only when invoked, not when constructed. Any selector without its own
 * branch, including every value above 28, runs the semantics walk in the else branch.
 */
class ActionLambda : Lambda<Any?>, () -> Any?
{
    /**
     * Picks the branch of invoke; fixed for the instance's lifetime, so one instance always runs
     * the same action.
     */
    @JvmField val selector: Int
    /**
     * Receiver of the action; its required runtime type differs per selector, for example
     * StoryLayerView for 0–11 and StateHandle for 22, 25 and 27.
     */
    @JvmField val owner: Any?
    @JvmField val argument: Any?

    constructor(owner: NavigatorStateModel, argument: NavEntry, @Suppress("UNUSED_PARAMETER") selector2: Boolean) : this(selector = 13, owner, argument) {}

    /**
     * super(0) gives the Lambda base an arity of zero, matching the () -> Any? invoke.
     */
    constructor(selector: Int, owner: Any?, argument: Any?) : super(0) {
        this.selector = selector
        this.owner = owner
        this.argument = argument
    }

    /**
     * Branches that only cause side effects return Unit explicitly, so callers always get a value
     * back, never a missing result.
     */
    override fun invoke(): Any? = when (selector) {
        // Selectors 0–11 (except 12) pass the argument to StoryLayerView.applyLayer; the cast
        // picks the applyLayer overload at compile time, so the argument's runtime class must
        // match that cast.
        0 -> (owner as StoryLayerView).applyLayer(argument as ChromeLayer)
        1 -> (owner as StoryLayerView).applyLayer(argument as ActionBar)
        6 -> (owner as StoryLayerView).applyLayer(argument as CtaType)
        7 -> (owner as StoryLayerView).applyLayer(argument as ProductWishlistManager)
        8 -> (owner as StoryLayerView).applyLayer(argument as StoryCardView)
        9 -> (owner as StoryLayerView).applyLayer(argument as PeltedorLayerHelper)
        11 -> (owner as StoryLayerView).applyLayer(argument as ImageLayer)

        12 -> {
            // Both the binding's components and its scope must hold the cast types, or the load
            // fails before it starts.
            val binding = (owner as ProductCartView).binding
            (binding.components as LoaderComponents).memberLoader.loadFor(argument as ScaleInfo, binding.scope as Scope)
        }
        13 -> {
            (owner as NavigatorStateModel).handleEntry(argument as NavEntry)
            // Unit is returned whatever handleEntry yields, so this branch's result never exposes
            // that value.
            Unit
        }
        // Builds a GroupVideoManager for the Context owner, attaches a newly built player
        // controller to it, and wires playback callbacks to the reels view given as argument;
        // apply returns the manager itself.
        14 -> GroupVideoManager(owner as Context).apply {
            val builder = PlayerBuilder(owner)
            // checkState is handed !built, so it is asked to confirm the builder was not already
            // built before it is marked built and turned into a controller.
            Assertions.checkState(!builder.built)
            builder.built = true
            val controller = PlayerController(builder)
            player = controller
            // The listener is registered on the controller's list before the remaining fields are
            // set.
            controller.listeners.add(PlayerListener(this@apply, 1))
            itemProvider = null
            filterEnabled = true
            // The same reels view is captured by all three callbacks below, so they all act on one
            // view.
            val reelsView = argument as ReelsListRecyclerView
            onPlaybackStarted = PortfolioListViewModel(22, reelsView, this@apply)
            onPlaybackStopped = DispatchingLambda(reelsView, 16)
            delayedStart = ViewAttachCallback(reelsView, 9)
        }
        16 -> {
            val source = owner as SourceContext
            val loader = (source.componentsHolder.components as LoaderComponents).memberLoader
            // toList materialises the loaded members, so the caller gets a finished list rather
            // than a lazily produced sequence.
            loader.loadAll(source.container, argument as MemberKey).toList()
        }
        17 -> {
            (owner as EntryController).updateEntry(argument as NavEntry, false)
            // Like selector 13, returns Unit instead of updateEntry's result.
            Unit
        }
        18 -> {
            // The deferred computation is invoked afresh on every invoke of this lambda; nothing
            // here caches its TypeSource.
            val typeSource = (argument as DeferredType).computation.invoke() as TypeSource
            (owner as TypeResolver).resolve(typeSource)
        }
        19 -> {
            (owner as io.sentry.android.sqlite.d_2).a.M((argument as Array<Any?>))
            // Returns Unit regardless of the call's result.
            Unit
        }
        20 -> (owner as io.sentry.android.sqlite.d_2).a.I0((argument as SqlQuery))
        // A null lazyTypes value yields an empty list; otherwise each type is resolved in the
        // argument resolver and the output keeps the input order.
        21 -> ((owner as ResolverNode).lazyTypes.value as List<ResolvableType>? ?: emptyList())
            .map { it.resolveIn((argument as TypeResolver)) }
        22 -> {
            // Builds a list item provider from the current content, the list state and an index
            // map keyed by the state's nearest visible range; selectors 25 and 27 do the same for
            // grid and staggered layouts.
            val content = (owner as StateHandle).value as ListContent
            val state = argument as ListState
            val range = state.scrollPosition.nearestRange.value as IndexRange
            ListItemProvider(state, content, RangeKeyIndexMap(range, content))
        }
        23 -> {
            val reference = owner as FunctionReference
            val container = reference.container
            val name = argument as String
            val signature = reference.signature
            // The JVM name "<init>" selects constructors; any other name looks up functions with
            // that identifier.
            val members: Iterable<Any?> = if (name == "<init>") {
                container.constructors().toList()
            } else {
                container.functionsNamed(MemberName.identifier(name))
            }
            // Candidates are kept only when their mapped signature text equals the reference's
            // signature exactly.
            val matching = members.filter {
                SignatureMapper.map(it as FunctionMember).signatureText() == signature
            }
            // Exactly one match is required: zero matches or duplicates throw, listing every
            // candidate one per line. For example, two overloads both mapping to the same
            // signature give size 2 and throw; an empty candidate list produces the text " no
            // members found".
            if (matching.size != 1) {
                val rendered = members.joinToString("\n", transform = MemberRenderLambda.instance)
                throw ReflectionError("Function '$name' (JVM signature: $signature) not resolved in $container:${if (rendered.length == 0) " no members found" else "\n" + rendered}")
            }
            matching.single() as FunctionMember
        }
        24 -> {
            val reflected = owner as ReflectedType
            val typeArguments = reflected.type.arguments()
            // A type with no arguments short-circuits to an empty list without creating the lazy
            // value.
            if (typeArguments.isEmpty()) {
                emptyList<VarianceProjection>()
            } else {
                // One lazy holder is shared by all indices; PUBLICATION lets concurrent threads
                // compute it but only the first finished value is kept.
                val argumentTypes = lazy(LazyThreadSafetyMode.PUBLICATION, TypeArgumentsLambda(reflected, 0))
                typeArguments.mapIndexed { index, item ->
                    val projection = item as TypeProjectionModel
                    // Star projections carry no type, so they map to the shared star constant and
                    // skip building a ReflectedType.
                    if (projection.isStar()) {
                        VarianceProjection.star
                    } else {
                        val projectedType = projection.type()
                        // The argument type is only computed lazily when the owner was given a computation.
                        val computation = if (argument as (() -> Any?)? != null) {
                            ArgumentTypeLambda(reflected, index, argumentTypes, 4)
                        } else {
                            null
                        }
                        val argumentType = ReflectedType(projectedType, computation)
                        // Each projection kind maps one-to-one onto the matching Variance, with
                        // the reflected argument type attached.
                        when (projection.variance()) {
                            ProjectionKind.INVARIANT -> VarianceProjection(Variance.INVARIANT, argumentType)
                            ProjectionKind.IN_VARIANCE -> VarianceProjection(Variance.IN, argumentType)
                            ProjectionKind.OUT_VARIANCE -> VarianceProjection(Variance.OUT, argumentType)
                        }
                    }
                }
            }
        }
        25 -> {
            val content = (owner as StateHandle).value as GridContent
            val state = argument as GridState
            // Unlike selector 22, nearestRange is cast to Z_2 before its value is read.
            val range = (state.scrollPosition.nearestRange as Z_2).value as IndexRange
            GridItemProvider(state, content, RangeKeyIndexMap(range, content))
        }
        // Renders owner and map as "@" + canonical name + "(entries)"; an empty map gives
        // "@pkg.Foo()". A class with no canonical name, such as an anonymous one, renders as
        // "@null".
        26 -> buildString {
                    append('@')
                    append((owner as Class<*>).canonicalName)
                    (argument as Map<*, *>).entries.joinTo(this, ", ", "(", ")", transform = EntryFormatter.instance)
                }
        27 -> {
            val content = (owner as StateHandle).value as StaggeredContent
            val state = argument as StaggeredState
            val range = (state.scrollPosition.nearestRange as Z_2).value as IndexRange
            StaggeredItemProvider(state, content, RangeKeyIndexMap(range, content))
        }
        28 -> {
            // A non-null owner is returned unchanged; bounds are derived only when owner is null.
            var bounds = owner as Bounds?
            if (bounds == null) {
                // Detached coordinates give null bounds instead of being measured.
                val coordinates = (argument as NodeCoordinates).takeIf { it.isAttached() }
                bounds = if (coordinates != null) {
                    // Bounds here are built from 0L and the coordinate size converted by
                    // SizeConversions.
                    com.bumptech.glide.d_2.c(0L, SizeConversions.toSize(coordinates.size()))
                } else {
                    null
                }
            }
            bounds
        }
        else -> {
            // Walks the node chain backwards and lets every semantics node write into the shared configuration.
            val chain = (owner as LayoutNodeModel).nodes
            // The head's aggregateKinds is tested first, so the whole chain is skipped when it
            // lacks bit 8.
            if ((chain.head as ModifierNode).aggregateKinds and 8 != 0) {
                // Starts at the tail and follows previous links, so nodes are visited from tail
                // toward head.
                var node: ModifierNode? = chain.tail as TailNode
                while (node != null) {
                    // Only nodes carrying bit 8 in kinds are explored; others are passed over.
                    if (node.kinds and 8 != 0) {
                        var current: ModifierNode? = node
                        // The stack holds delegates waiting to be visited; it is created only when
                        // a node has two or more matching delegates.
                        var stack: NodeStack? = null
                        while (current != null) {
                            if (current is SemanticsNode) {
                                val configRef = argument as kotlin.jvm.internal.A_2
                                // A clearing node puts a fresh configuration into the shared
                                // reference, so it and every node visited after it write there;
                                // otherwise configRef.a must already hold a SemanticsConfig.
                                if (current.clearsDescendants()) {
                                    val config = SemanticsConfig()
                                    configRef.a = config
                                    config.isClearing = true
                                }
                                if (current.mergesDescendants()) {
                                    (configRef.a as SemanticsConfig).isMerging = true
                                }
                                current.applySemantics(configRef.a as SemanticsConfig)
                            } else if (current.kinds and 8 != 0 && current is DelegatingNode) {
                                var delegate: ModifierNode? = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if (delegate.kinds and 8 != 0) {
                                        // The first matching delegate becomes current directly.
                                        // From the second match on, the pending current is pushed,
                                        // then each delegate. Example: delegates A(8), B, C(8)
                                        // give current=A, then the stack holds A and C and current
                                        // is null.
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                // The stack starts with room for 16 entries.
                                                stack = NodeStack(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (current != null) {
                                                stack.add(current)
                                                current = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.next
                                }
                                // With exactly one match, the loop continues on that delegate
                                // without touching the stack.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // The inner loop ends once pop yields null, meaning no delegate is
                            // left to visit.
                            current = NodeTraversal.pop(stack)
                        }
                    }
                    node = node.previous
                }
            }
            // The walk only changes the shared configuration, so the branch returns Unit.
            Unit
        }
    }
}
