/*
 * Gives one class several unrelated roles, chosen by the constructor that builds it. Each
 * constructor sets a numeric type and fills primary, secondary and flag with the objects that role
 * needs. Every method casts those fields to the types it expects, so calling a method meant for
 * another role fails with a ClassCastException. The roles are an ImageReader wrapper locked on a
 * private object, a transport listener that posts work to its subchannel's sync context, a CSS
 * parser and SVG selector matcher, an object-constructor lookup, a depth-checked layout node set,
 * an extension writer and a request tracker. The companion adds stateless dynamic-range and
 * selector helpers plus a lazily built process-wide singleton.
 */
package app.multi

import adapter.AsyncCodecAdapter
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.media.Image
import android.media.ImageReader
import android.media.MediaCodec
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Trace
import android.support.v4.media.session.`MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0`
import android.text.TextUtils
import android.view.Surface
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk
import buffers.MessageQueue
import callbacks.DescriptorPairCheck
import camera.AndroidImageProxy
import camera.DynamicRange
import camera.ImageAvailableCallback
import camera.ImageProxy
import characteristics.CharacteristicsCompat
import checks.Checks
import codec.AsyncBufferEnqueuer
import codec.BufferEnqueuer
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import codec.ThreadSupplier
import coding.OutputCoder
import collection.LongObjectMap
import collection.ScatterMap
import collection.ScatterTables
import com.google.gson.ReflectionAccessFilter
import com.google.gson.internal.ObjectConstructor
import com.google.gson.reflect.TypeToken
import config.CameraConfig
import counting.Counter
import creators.MapCreator
import descriptors.CallableDescriptor
import descriptors.TypeParameterDescriptor
import equality.TypeConstructorEquality
import equivalence.DescriptorEquivalence
import errors.Diagnostics
import events.PointerEventBatch
import failures.FailingConstructor
import framing.DeframerSource
import frames.Frame
import frames.FrameState
import frames.Remapper
import frames.Slot
import frames.StateTransform
import functions.Callback
import guards.Guards
import handlers.MainThreadHandler
import handles.CrossStatus
import instantiation.ConstructorInstantiator
import layout.DepthMapFactory
import layout.LayoutNode
import layout.NodeComparator
import layout.NodeTreeSet
import lazy.LazyValue
import lazy.ThreadSafety
import listeners.ChangeCallback
import logging.Logger
import matching.RuleMatchContext
import memo.MemoizedSupplier
import mime.MimeTypes
import platform.SdkInfo
import pointer.PointerChange
import pointer.PointerIds
import profiles.DynamicRangeProfiles
import proto.EntrySet
import proto.ExtendableMessage
import proto.ExtensionDescriptor
import proto.FieldSet
import proto.FieldType
import proto.JavaType
import proto.LazyIterator
import proto.MessageLite
import queue.SyncBufferEnqueuer
import quirks.DeviceQuirkRegistry
import rangecompat.DynamicRangesCompat
import receivers.ChangeListener
import receivers.HolderReceiver
import remap.RemapHolder
import requests.Request
import rpc.Attributes
import rpc.InternalInstrumented
import rpc.LogLevel
import rpc.Status
import runtime.StateNode
import runtime.StateRecord
import runtime.StringConcat
import runtime.Transactions
import selection.SelectableInfo
import sequential.SequentialExecutor
import stylesheet.Ruleset
import supplier.Provider
import support.DeferredState
import support.PermissionCheck
import svg.Attribute
import svg.Combinator
import svg.CssParseException
import svg.CssTextScanner
import svg.MediaType
import svg.PseudoClass
import svg.Rule
import svg.RuleSource
import svg.Selector
import svg.SimpleSelector
import svg.Style
import svg.StyleParser
import svg.SvgElement
import svg.SvgNode
import transport.ClientTransport
import transport.InternalSubchannel
import transport.ListenerTask
import transport.ManagedTransport
import transport.MessageProducer
import transport.SubchannelTask
import transport.TransportListener
import transport.TransportStateTask
import types.TypeConstructor
import unsafe.UnsafeInstantiator
import util.CollectionUtil
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Locale
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture

/**
 * Holder whose meaning of [primary], [secondary] and [flag] depends on [type].
 */
class MultiPurposeHolder(
    @JvmField val type: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var flag: Boolean,
) :
    ImageReaderProxy, TransportListener, MessageProducer, TypeConstructorEquality, CodecAdapterFactory, StateTransform {

    /**
     * Holds the shared singleton and helpers that take every input as a parameter, so they need no
     * holder of a particular type except where they receive one explicitly.
     */
    companion object {
        /**
         * Volatile, so the double-checked locking in handle() never lets another thread see a
         * reference to a holder whose constructor has not finished.
         */
        @JvmField
        @Volatile
        var instance: MultiPurposeHolder? = null

        const val DEFAULT_TYPE = 0

        /**
         * Used with a type-12 holder. It walks every occupied key of the ScatterMap in primary,
         * sets each node's record from the change map of that node's transaction, then empties the
         * map, resets flag and clears the vector in secondary. A node with no record in its
         * transaction raises an internal diagnostic, and the holder is left uncleared.
         */
        @JvmStatic
        fun commitNodes(holder: MultiPurposeHolder) {
            val pending = holder.primary as ScatterMap
            val keys = pending.keys
            val metadata = pending.metadata
            // Group words 0 through lastIndex are scanned, so the final metadata word is never
            // visited, and a metadata array shorter than two words skips the scan.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // Skip groups in which no slot is occupied.
                    if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                        // For groups before the last, i - lastIndex is negative, its inverse is
                        // non-negative and the shift gives 0, so count is 8. On the last group the
                        // inverse is -1 and the shift gives 1, so count is 7. With lastIndex 2,
                        // group 0 scans 8 slots and group 2 scans 7.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // Each slot is one byte of the group word, starting at the low byte.
                            // Only bytes whose top bit is clear are read as keys.
                            if ((0xffL and slot) < 128L) {
                                // The key index is the group number times eight plus the slot
                                // number, so slot 3 of group 1 reads keys[11].
                                val node = keys[(i shl 3) + j] as StateNode
                                val record = (Transactions.of(node).changes as ScatterMap).get(node) as StateRecord?
                                if (record == null) {
                                    Diagnostics.raiseInternal("committing a node that was not updated in the current transaction")
                                    throw NullPointerException()
                                }
                                node.record = record
                            }
                            // Shifts the next slot byte into the low position for the test above.
                            slot = slot shr 8
                        }
                        // Only the last group has fewer than 8 slots, so this ends the scan right
                        // after it.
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
            // Clears only after the full walk, so every visited node gets its record before the
            // pending set is emptied.
            pending.clear()
            holder.flag = false
            (holder.secondary as ObjectVectorAlias).clear()
        }

        /**
         * Fails through checkArgument unless candidate is fully specified. An encoding of 2
         * rejects only candidate encoding 1. Encodings 0 and 2 otherwise accept any candidate
         * encoding, and every other encoding must match exactly. A bitDepth of 0 accepts any
         * depth. Example: range (encoding 0, depth 10) accepts candidate (3, 10) but rejects (3,
         * 8).
         */
        @JvmStatic
        fun isCompatible(range: DynamicRange, candidate: DynamicRange): Boolean {
            Checks.checkArgument("Fully specified range is not actually fully specified.", candidate.isFullySpecified())
            val encoding = range.encoding
            val compatible = true
            val candidateEncoding = candidate.encoding
            if (encoding == 2 && candidateEncoding == 1) {
                return false
            }
            if (encoding != 2 && encoding != 0 && encoding != candidateEncoding) {
                return false
            }
            val bitDepth = range.bitDepth
            return if (bitDepth != 0 && bitDepth != candidate.bitDepth) false else compatible
        }

        /**
         * Checks membership in the constraint set first and logs both ranges when the candidate is
         * outside it. Only candidates inside the constraints reach the encoding and bit-depth
         * rules.
         */
        @JvmStatic
        fun isCompatibleWithConstraints(range: DynamicRange, candidate: DynamicRange, constraints: HashSet<Any?>): Boolean {
            if (!constraints.contains(candidate)) {
                Diagnostics.debug(
                    "DynamicRangeResolver",
                    "Candidate Dynamic range is not within constraints.\nDynamic range to resolve:\n  " + range +
                        "\nCandidate dynamic range:\n  " + candidate
                )
                return false
            }
            return isCompatible(range, candidate)
        }

        /**
         * Returns an explanatory message for types that cannot be constructed, or null when the
         * class is concrete. Java reports interfaces as abstract in their modifiers, so the
         * interface test must come first for interfaces to get their own message.
         */
        @JvmStatic
        fun checkInstantiable(c: Class<*>): String? {
            val modifiers = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                    c.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " +
                    c.name + "\nSee " + com.google.gson.internal.d_2.e("r8-abstract-class")
            }
            return null
        }

        /**
         * A range with encoding 1 never resolves. Otherwise candidates are tried in the set's
         * insertion order, skipping those with encoding 1 or outside the constraints, and the
         * first survivor wins. A null or under-specified candidate fails its check and throws.
         */
        @JvmStatic
        fun findCompatible(range: DynamicRange, candidates: LinkedHashSet<*>, constraints: HashSet<Any?>): DynamicRange? {
            if (range.encoding == 1) {
                return null
            }
            for (candidate in candidates as LinkedHashSet<DynamicRange>) {
                Checks.checkNotNull(candidate, "Fully specified DynamicRange cannot be null.")
                Checks.checkArgument("Fully specified DynamicRange must have fully defined encoding.", candidate.isFullySpecified())
                if (candidate.encoding == 1 || !isCompatibleWithConstraints(range, candidate, constraints)) {
                    continue
                }
                return candidate
            }
            return null
        }

        /**
         * Double-checked lazy singleton. The lock is taken only while no instance exists, and the
         * holder is built through the type-0 Context constructor from the application context.
         */
        @JvmStatic
        fun handle(context: Context): MultiPurposeHolder? {
            if (instance == null) {
                synchronized(MultiPurposeHolder::class.java) {
                    if (instance == null) {
                        instance = MultiPurposeHolder(context.applicationContext)
                    }
                }
            }
            return instance
        }

        /**
         * Returns 0 when index is negative, which means there is no ancestor. It returns -1 when
         * the ancestor at index is not the element's parent or the element is not among its
         * children. Otherwise it returns the element's position among all child nodes, so a third
         * child gives 2.
         */
        @JvmStatic
        fun siblingIndex(ancestors: ArrayList<*>, index: Int, element: SvgElement): Int {
            var position = 0
            if (index < 0) {
                return 0
            }
            val ancestor = ancestors.get(index)
            val parent = element.parent
            if (ancestor !== parent) {
                return -1
            }
            for (child in parent.getChildren() as List<SvgNode>) {
                if (child === element) {
                    return position
                }
                position++
            }
            return -1
        }

        /**
         * Reads comma- or whitespace-separated words made only of ASCII letters and maps each one
         * to a MediaType enum constant by exact name. Unknown names are dropped silently. Reading
         * stops at the first non-letter token or at a missing separator, so "screen, print {"
         * yields both types and leaves the scanner at the brace.
         */
        @JvmStatic
        fun parseMediaList(scanner: CssTextScanner): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            while (!scanner.empty()) {
                val empty = scanner.empty()
                var word: String? = null
                if (!empty) {
                    val start = scanner.position
                    val input = scanner.input as String
                    val ch = input[start]
                    if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z') {
                        var next = scanner.advance()
                        // Applies the same A–Z / a–z test as above to the character codes returned
                        // by advance.
                        while (next >= 65 && next <= 90 || next >= 97 && next <= 122) {
                            next = scanner.advance()
                        }
                        word = input.substring(start, scanner.position)
                    } else {
                        scanner.position = start
                    }
                }
                if (word == null) {
                    break
                }
                // Enum valueOf is case-sensitive and throws IllegalArgumentException for a
                // non-constant, so a word such as "SCREEN" is skipped when the constants are
                // lower-case.
                try {
                    list.add(MediaType.valueOf(word))
                } catch (e: IllegalArgumentException) {
                }
                if (!scanner.skipCommaWhitespace()) {
                    break
                }
            }
            return list
        }

        /**
         * Matches selector part index against element. The part's combinator then decides how
         * earlier parts are checked. Descendant searches the ancestor list from ancestorIndex down
         * to the root. Child checks only ancestors[ancestorIndex]. Any other combinator checks the
         * previous sibling. For "g > rect" on a rect element, part 1 (rect) matches and then part
         * 0 (g) must match the direct parent.
         */
        @JvmStatic
        fun matchesAt(
            context: RuleMatchContext,
            selector: Selector,
            index: Int,
            ancestors: ArrayList<*>,
            ancestorIndex: Int,
            element: SvgElement,
        ): Boolean {
            val simple = selector.parts.get(index) as SimpleSelector
            if (!matchesSimpleSelector(context, simple, element)) {
                return false
            }
            val descendant = Combinator.DESCENDANT
            val combinator = simple.combinator
            if (combinator == descendant) {
                // The first part has nothing before it, so matching it completes the selector.
                if (index == 0) {
                    return true
                }
                var i = ancestorIndex
                // Starts at ancestorIndex itself, the element's direct parent, so "g rect" matches
                // a rect whose parent is the g.
                while (i >= 0) {
                    if (matchesAncestor(context, selector, index - 1, ancestors, i)) {
                        return true
                    }
                    i--
                }
                return false
            }
            if (combinator == Combinator.CHILD) {
                return matchesAncestor(context, selector, index - 1, ancestors, ancestorIndex)
            }
            // A position of 0 or -1 means there is no preceding sibling, so a sibling combinator
            // cannot match.
            val position = siblingIndex(ancestors, ancestorIndex, element)
            if (position <= 0) {
                return false
            }
            // The preceding sibling is matched against the previous part with the same ancestor
            // index, because siblings share a parent.
            return matchesAt(
                context, selector, index - 1, ancestors, ancestorIndex,
                element.parent.getChildren().get(position - 1) as SvgElement
            )
        }

        /**
         * Builds the ancestor chain root-first by inserting each parent at the front, so the last
         * index is the direct parent. A single-part selector is tested against the element alone,
         * with no ancestor walk.
         */
        @JvmStatic
        fun matches(context: RuleMatchContext, selector: Selector, element: SvgElement): Boolean {
            val ancestors = ArrayList<Any?>()
            var parent = element.parent
            var emptySize: Int
            while (true) {
                emptySize = 0
                if (parent == null) {
                    break
                }
                ancestors.add(0, parent)
                parent = (parent as SvgNode).parent
            }
            val lastAncestor = ancestors.size - 1
            val parts = selector.parts
            if ((if (parts == null) 0 else parts.size) == 1) {
                return matchesSimpleSelector(context, selector.parts.get(0) as SimpleSelector, element)
            }
            val allParts = selector.parts
            return matchesAt(
                context, selector, (if (allParts != null) allParts.size else emptySize) - 1,
                ancestors, lastAncestor, element
            )
        }

        /**
         * Same logic as matchesAt, except the candidate is ancestors[ancestorIndex] itself.
         * Descendant and child searches therefore start strictly above it: with ancestors [svg, g,
         * g2] and ancestorIndex 2, a descendant search tries index 1 and then 0.
         */
        @JvmStatic
        fun matchesAncestor(
            context: RuleMatchContext,
            selector: Selector,
            index: Int,
            ancestors: ArrayList<*>,
            ancestorIndex: Int,
        ): Boolean {
            val simple = selector.parts.get(index) as SimpleSelector
            val element = ancestors.get(ancestorIndex) as SvgElement
            if (!matchesSimpleSelector(context, simple, element)) {
                return false
            }
            val descendant = Combinator.DESCENDANT
            val combinator = simple.combinator
            if (combinator == descendant) {
                if (index == 0) {
                    return true
                }
                var i = ancestorIndex
                // Decrements before testing, so the candidate ancestor is never matched against
                // its own earlier part.
                while (i > 0) {
                    i--
                    if (matchesAncestor(context, selector, index - 1, ancestors, i)) {
                        return true
                    }
                }
                return false
            }
            if (combinator == Combinator.CHILD) {
                return matchesAncestor(context, selector, index - 1, ancestors, ancestorIndex - 1)
            }
            val position = siblingIndex(ancestors, ancestorIndex, element)
            if (position <= 0) {
                return false
            }
            return matchesAt(
                context, selector, index - 1, ancestors, ancestorIndex,
                element.parent.getChildren().get(position - 1) as SvgElement
            )
        }

        /**
         * A part with no tag, attributes or pseudo-classes matches any element. The tag is
         * compared with the node name lower-cased in Locale.US, which keeps the result independent
         * of the device's locale rules. Only id and class attributes can match, and any other
         * attribute name rejects the element.
         */
        @JvmStatic
        fun matchesSimpleSelector(context: RuleMatchContext, simple: SimpleSelector, element: SvgElement): Boolean {
            val tag = simple.tag
            if (tag != null && !tag.equals(element.getNodeName().lowercase(Locale.US))) {
                return false
            }
            val attributes = simple.attributes
            if (attributes != null) {
                for (attribute in attributes as ArrayList<Attribute>) {
                    val name = attribute.name
                    val value = attribute.value
                    if (!name.equals("id")) {
                        if (!name.equals("class")) {
                            return false
                        }
                        val classNames = element.classNames
                        if (classNames == null) {
                            return false
                        }
                        // Class matching is a contains test on the element's class list, so every
                        // class named in the selector must be present. An element with no classes
                        // fails.
                        if (!classNames.contains(value)) {
                            return false
                        }
                        continue
                    }
                    if (!value.equals(element.id)) {
                        return false
                    }
                }
            }
            val pseudos = simple.pseudos
            if (pseudos != null) {
                // All pseudo-classes must match. Each one is evaluated against the shared match
                // context.
                for (pseudo in pseudos as ArrayList<PseudoClass>) {
                    if (!pseudo.matches(context, element)) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Narrows constraints in place to those the profiles allow for range. An empty starting
         * set fails checkArgument. A range with no constraints leaves the set unchanged. When the
         * intersection is empty, the caller's set is left empty and an IllegalArgumentException
         * lists both the range's constraints and the copy taken before narrowing.
         */
        @JvmStatic
        fun applyConstraints(constraints: HashSet<Any?>, range: DynamicRange, compat: DynamicRangesCompat) {
            Checks.checkArgument("Cannot update already-empty constraints.", !constraints.isEmpty())
            val rangeConstraints = (compat.profiles as DynamicRangeProfiles).getConstraints(range)
            if (!rangeConstraints.isEmpty()) {
                val existing = HashSet<Any?>(constraints)
                constraints.retainAll(rangeConstraints)
                if (constraints.isEmpty()) {
                    val joined = TextUtils.join("\n  ", rangeConstraints)
                    val joinedExisting = TextUtils.join("\n  ", existing)
                    val message = "Constraints of dynamic range cannot be combined with existing constraints.\nDynamic range:\n  " +
                        range + "\nConstraints:\n  " + joined + "\nExisting constraints:\n  " + joinedExisting
                    throw IllegalArgumentException(message)
                }
            }
        }

        /**
         * Used with a type-12 holder. It clears the map in primary and resets flag before running
         * the callbacks in secondary in index order. The size is read once, so callbacks appended
         * during the run are not invoked, yet the final clear still drops them. If a callback
         * throws, the vector keeps its entries.
         */
        @JvmStatic
        fun runPendingCallbacks(holder: MultiPurposeHolder) {
            (holder.primary as ScatterMap).clear()
            var i = 0
            holder.flag = false
            val callbacks = holder.secondary as ObjectVectorAlias
            val size = callbacks.size
            if (size > 0) {
                val content = callbacks.content
                do {
                    (content[i] as Callback).invoke()
                } while (++i < size)
            }
            callbacks.clear()
        }
    }

    /**
     * ImageReader role (type 2). secondary is the private lock object created by that constructor,
     * and every reader accessor holds it so calls cannot interleave with close or listener
     * changes.
     */
    override fun getSurface(): Surface {
        synchronized(secondary!!) {
            return (primary as ImageReader).surface
        }
    }

    /**
     * Requires flag, which transportShutdown sets. The transport is logged, removed from the
     * channelz transport registry by its log id, and a TransportStateTask with in-use false is
     * posted, as transportInUse would post for false. A SubchannelTask is then posted to the same
     * sync context, after the state task.
     */
    override fun transportTerminated() {
        Guards.checkState("transportShutdown() must be called before transportTerminated().", flag)
        val subchannel = secondary as InternalSubchannel
        val logger = subchannel.channelLogger
        val level = LogLevel.INFO
        val transport = primary as ClientTransport
        logger.logFormatted(level, "{0} Terminated", transport.getLogId())
        val removed = subchannel.channelz.transports.remove(transport.getLogId().id) as InternalInstrumented?
        val managed = transport as ManagedTransport
        val task = TransportStateTask(0, subchannel, managed, false)
        val syncContext = subchannel.syncContext
        syncContext.execute(task)
        val iterator = subchannel.transportFilters.iterator()
        if (iterator.hasNext()) {
            `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0`.m(iterator.next())
            transport.getAttributes()
            throw NullPointerException()
        }
        syncContext.execute(SubchannelTask(this, 1))
    }

    /**
     * Scans this batch's changes in order for the first one whose id equals pointerId. It returns
     * that change's pressed state, or false when the pointer is absent from the batch.
     */
    fun isPointerPressed(pointerId: Long): Boolean {
        val changes = (secondary as PointerEventBatch).changes as List<*>
        val size = changes.size
        val pressed = false
        var i = 0
        var found: Any?
        while (true) {
            if (i >= size) {
                found = null
                break
            }
            found = changes.get(i)
            if (PointerIds.equal((found as PointerChange).id, pointerId)) {
                break
            }
            i++
        }
        val change = found as PointerChange?
        return if (change != null) change.pressed else pressed
    }

    /**
     * Type-17 role. The node must be attached, or a diagnostic is raised and an exception thrown.
     * When flag is set, a node→depth map in primary mirrors the tree set. The first add records
     * the node's depth, and a later add with a different depth is rejected, so a node's depth must
     * not change while it is in the set.
     */
    fun add(node: LayoutNode) {
        if (!node.isAttached()) {
            Diagnostics.raise("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        if (flag) {
            val depths = primary as LazyValue
            val depth = (depths.getValue() as MutableMap<Any?, Any?>).get(node) as Int?
            if (depth == null) {
                (depths.getValue() as MutableMap<Any?, Any?>).put(node, node.depth)
            } else {
                val nodeDepth = node.depth
                if (depth.toInt() != nodeDepth) {
                    Diagnostics.raise("invalid node depth")
                    throw NullPointerException()
                }
            }
        }
        (secondary as NodeTreeSet).add(node)
    }

    /**
     * A null request counts as removed. Both the tracked set and the pending set are always
     * updated, and the request is cleared only when it was in at least one of them, so a second
     * call returns false and clears nothing.
     */
    fun clearAndRemove(request: Request?): Boolean {
        var removed = true
        if (request == null) {
            return true
        }
        val wasTracked = (primary as MutableSet<Any?>).remove(request)
        if (!(secondary as HashSet<Any?>).remove(request) && !wasTracked) {
            removed = false
        }
        if (removed) {
            request.clear()
        }
        return removed
    }

    override fun getMaxImages(): Int {
        synchronized(secondary!!) {
            return (primary as ImageReader).maxImages
        }
    }

    /**
     * When flag is set, membership in the tree set must agree with the keys of the depth map. A
     * mismatch raises a diagnostic and throws rather than returning a result.
     */
    fun contains(node: LayoutNode): Boolean {
        val contained = (secondary as NodeTreeSet).contains(node)
        if (flag && contained != ((primary as LazyValue).getValue() as Map<*, *>).containsKey(node)) {
            Diagnostics.raise("inconsistency in TreeSet")
            throw NullPointerException()
        }
        return contained
    }

    /**
     * Creates the codec by name and chooses a buffer enqueuer. The synchronous one is used only
     * when flag is set and the SDK is 35 or higher, or 34 for a video MIME type. Otherwise the
     * asynchronous one runs on the thread from secondary's provider. SDK 34 audio gets async, SDK
     * 35 audio gets sync. On any failure the adapter, or just the codec if no adapter exists yet,
     * is released and the exception rethrown.
     */
    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): AsyncCodecAdapter {
        val codecName = configuration.codecInfo.name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            var enqueuer: BufferEnqueuer? = null
            var flags = 0
            if (this.flag) {
                val format = configuration.format
                val sdkInt = SdkInfo.SDK_INT
                if (sdkInt >= 34 && (sdkInt >= 35 || MimeTypes.isVideo(format.sampleMimeType))) {
                    enqueuer = SyncBufferEnqueuer(codec, 10)
                    // The synchronous path passes 4 as the initialize flags, and the asynchronous
                    // path resets them to 0.
                    flags = 4
                }
            }
            if (enqueuer == null) {
                enqueuer = AsyncBufferEnqueuer(codec, (secondary as Provider).get() as HandlerThread)
                flags = 0
            }
            // Callbacks run on the thread from primary's provider, which is separate from the
            // enqueuer thread taken from secondary.
            adapter = AsyncCodecAdapter(codec, (primary as Provider).get() as HandlerThread, enqueuer)
            // The trace section covers only codec and adapter creation, not initialization.
            Trace.endSection()
            AsyncCodecAdapter.initialize(adapter, configuration.mediaFormat, configuration.surface, configuration.crypto, flags)
            return adapter
        } catch (e: Exception) {
            if (adapter == null) {
                if (codec != null) {
                    codec.release()
                }
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * Picks an ObjectConstructor for the token in a fixed order. EnumSet and EnumMap types come
     * first, then an accessible no-args constructor, then default collection or map
     * implementations, then a check that the class is instantiable, and finally Unsafe allocation.
     * Cases that cannot be handled return a FailingConstructor carrying the explanation instead of
     * throwing here.
     */
    fun get(token: TypeToken<*>): ObjectConstructor<*> {
        val type = token.type
        val rawType = token.rawType
        val creators = primary as Map<*, *>
        `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0`.m(creators.get(type))
        `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0`.m(creators.get(rawType))
        // EnumSet is matched by assignability, so subclasses count, while EnumMap requires the
        // exact class.
        val isEnumSet = EnumSet::class.java.isAssignableFrom(rawType)
        var collectionConstructor: ObjectConstructor<*>? = null
        val special: com.google.gson.internal.f_2? = if (isEnumSet) {
            com.google.gson.internal.f_2(0, type)
        } else if (rawType == EnumMap::class.java) {
            com.google.gson.internal.f_2(1, type)
        } else {
            null
        }
        if (special != null) {
            return special
        }
        val filterResult = com.google.gson.internal.d_2.g(secondary as List<*>)
        var defaultConstructor: ObjectConstructor<*>? = null
        // Abstract classes skip the no-args search entirely. A missing declared no-args
        // constructor also falls through to the later strategies.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val declaredConstructor: Constructor<*>? = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                val allow = ReflectionAccessFilter.FilterResult.ALLOW
                // Under any filter result other than ALLOW, a non-public constructor is always
                // refused when the result is BLOCK_ALL, and the helper check can refuse others.
                if (filterResult != allow && (!com.google.gson.internal.p_2.a.a(null, declaredConstructor) || filterResult ==
                        ReflectionAccessFilter.FilterResult.BLOCK_ALL && !Modifier.isPublic(declaredConstructor.modifiers))
                ) {
                    val message = androidx.fragment.app.b_2.p(
                        "Unable to invoke no-args constructor of ", rawType,
                        "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter."
                    )
                    defaultConstructor = FailingConstructor(message, 2)
                } else {
                    var failure: String? = null
                    // Only ALLOW attempts setAccessible(true). Other permitted results use the
                    // constructor as it is. An exception from the attempt is turned into a failing
                    // constructor message instead of propagating.
                    if (filterResult == allow) {
                        val accessor = ReflectionHelper.accessor
                        failure = try {
                            declaredConstructor.isAccessible = true
                            null
                        } catch (e: Exception) {
                            "Failed making constructor '" + ReflectionHelper.describe(declaredConstructor) +
                                "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                                e.message + ReflectionHelper.troubleshootingHint(e)
                        }
                    }
                    defaultConstructor = if (failure != null) {
                        FailingConstructor(failure, 3)
                    } else {
                        ConstructorInstantiator(declaredConstructor, 25)
                    }
                }
            }
        }
        if (defaultConstructor != null) {
            return defaultConstructor
        }
        // The most specific interfaces are tested first, because SortedSet is also a Set and
        // ConcurrentNavigableMap is also a ConcurrentMap. Reordering these checks would pick a
        // less specific default.
        if (Collection::class.java.isAssignableFrom(rawType)) {
            collectionConstructor = if (SortedSet::class.java.isAssignableFrom(rawType)) {
                com.google.gson.internal.e_2(1)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                com.google.gson.internal.e_2(2)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                com.google.gson.internal.e_2(3)
            } else {
                com.google.gson.internal.e_2(4)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            collectionConstructor = if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                com.google.gson.internal.e_2(5)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                com.google.gson.internal.e_2(6)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                MapCreator(28)
            } else if (type is ParameterizedType && !String::class.java
                    .isAssignableFrom(TypeToken.get(type.actualTypeArguments[0]).rawType)
            ) {
                MapCreator(29)
            } else {
                com.google.gson.internal.e_2(0)
            }
        }
        if (collectionConstructor != null) {
            return collectionConstructor
        }
        // Interfaces and abstract classes that got no collection or map default end here with a
        // message from checkInstantiable.
        val problem = checkInstantiable(rawType)
        if (problem != null) {
            return FailingConstructor(problem, 1)
        }
        // Unsafe allocation is offered only when the filter allows reflection and flag is set.
        // With flag clear the result explains how to enable it, adding a hint when the class
        // declares no constructors at all.
        if (filterResult == ReflectionAccessFilter.FilterResult.ALLOW) {
            val unsafeConstructor: ObjectConstructor<*>
            if (flag) {
                unsafeConstructor = UnsafeInstantiator(rawType)
            } else {
                val message = androidx.fragment.app.b_2.p(
                    "Unable to create instance of ", rawType,
                    "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem."
                )
                val fullMessage = if (rawType.declaredConstructors.size == 0)
                    StringConcat.concat(message, " Or adjust your R8 configuration to keep the no-args constructor of the class.")
                else
                    message
                unsafeConstructor = FailingConstructor(fullMessage, 5)
            }
            return unsafeConstructor
        }
        val message = androidx.fragment.app.b_2.p(
            "Unable to create instance of ", rawType,
            "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection."
        )
        return FailingConstructor(message, 4)
    }

    /**
     * Creates the DeferredState on first use and keeps it in secondary, so later calls return the
     * same instance.
     */
    fun getDeferredState(): DeferredState {
        if (secondary as DeferredState? == null) {
            secondary = DeferredState(this)
        }
        return secondary as DeferredState
    }

    /**
     * Compares the selection's offsets. Start 2, end 5 gives NOT_CROSSED, start 5, end 2 gives
     * CROSSED, and equal offsets give COLLAPSED.
     */
    fun getCrossStatus(): CrossStatus {
        val info = secondary as SelectableInfo
        val start = info.startOffset
        val end = info.endOffset
        return if (start < end) CrossStatus.NOT_CROSSED else if (start > end) CrossStatus.CROSSED else CrossStatus.COLLAPSED
    }

    /**
     * The geocoder always uses the English locale, whatever the device locale is.
     */
    fun createGeocoder(): Geocoder {
        return Geocoder(primary as Context, Locale.ENGLISH)
    }

    /**
     * Returns null when flag is clear, when neither the coarse nor the fine location permission is
     * granted, when the location service is missing or when provider listing throws. Otherwise it
     * reads each enabled provider's last fix, skipping failures, and keeps the newest by time.
     * Fixes at 1000 and 1500 return the one at 1500, and on a tie the earlier provider wins.
     */
    fun getLastKnownLocation(): Location? {
        var location: Location? = null
        if (!flag) {
            return null
        }
        val context = primary as Context
        if (!PermissionCheck.isGranted(context, "android.permission.ACCESS_COARSE_LOCATION") &&
            !PermissionCheck.isGranted(context, "android.permission.ACCESS_FINE_LOCATION")
        ) {
            return null
        }
        val systemService = context.getSystemService("location") as LocationManager?
        if (systemService == null) {
            return null
        }
        var providers: List<String>? = null
        try {
            providers = systemService.getProviders(true)
        } catch (e: Exception) {
        }
        if (providers == null) {
            return null
        }
        val locations = ArrayList<Location>()
        for (provider in providers) {
            var lastKnownLocation: Location?
            try {
                lastKnownLocation = systemService.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                Logger.w("A8.w", "Failed to get most recent location")
                lastKnownLocation = null
            } catch (e: Exception) {
                Logger.w("A8.w", "Failed to get most recent location")
                lastKnownLocation = null
            }
            if (lastKnownLocation != null) {
                locations.add(lastKnownLocation)
            }
        }
        var latestTime = -1L
        for (candidate in locations) {
            if (candidate.time > latestTime) {
                latestTime = candidate.time
                location = candidate
            }
        }
        return location
    }

    @Throws(CssParseException::class)
    fun parseAtRule(ruleset: Ruleset, scanner: CssTextScanner) {
        val name = scanner.nextIdentifier()
        scanner.skipWhitespace()
        if (name == null) {
            throw CssParseException("Invalid '@' rule")
        }
        val inMedia = this.flag
        var depth = 0
        if (!inMedia && name.equals("media")) {
            val mediaList = parseMediaList(scanner)
            if (!scanner.consume('{')) {
                throw CssParseException("Invalid @media rule: missing rule set")
            }
            scanner.skipWhitespace()
            val deviceMediaType = primary as MediaType?
            val iterator = mediaList.iterator()
            // An empty or unmatched media list reaches the end of the iterator and parses the
            // block without adding its rules.
            while (true) {
                if (!iterator.hasNext()) {
                    parseRuleset(scanner)
                    break
                }
                val mediaType = iterator.next() as MediaType
                if (mediaType == MediaType.all || mediaType == deviceMediaType) {
                    // Raising flag during the body makes any nested at-rule be skipped, and it is
                    // lowered again afterwards.
                    this.flag = true
                    ruleset.addAll(parseRuleset(scanner))
                    this.flag = false
                    break
                }
            }
            // At end of input the closing brace is not required, so a truncated stylesheet still
            // yields its rules.
            if (!scanner.empty() && !scanner.consume('}')) {
                throw CssParseException("Invalid @media rule: expected '}' at end of rule set")
            }
        } else if (this.flag || !name.equals("import")) {
            Logger.w("CSSParser", "Ignoring @$name rule")
            // Skips an unknown at-rule. It stops at ';' when not inside braces, or at the brace
            // that closes its first block. For "@font-face { a {b} }" the depth goes 1, 2, 1, 0
            // and the skip ends on the last brace.
            while (!scanner.empty()) {
                val ch = scanner.nextChar()
                if (ch == 59 && depth == 0) {
                    break
                }
                if (ch == 123) {
                    depth++
                    continue
                }
                if (ch == 125 && depth > 0 && --depth == 0) {
                    break
                }
            }
        } else {
            val empty = scanner.empty()
            var url: String? = null
            if (!empty) {
                val start = scanner.position
                // Reads a url(...) value, either as a quoted string or as unquoted characters up
                // to a quote, parenthesis, whitespace or control character.
                if (scanner.consume("url(")) {
                    scanner.skipWhitespace()
                    var value = scanner.nextQuotedString()
                    if (value == null) {
                        val builder = StringBuilder()
                        while (!scanner.empty()) {
                            val position = scanner.position
                            val input = scanner.input as String
                            var ch = input[position]
                            if (ch == '\'' || ch == '"' || ch == '(' || ch == ')' || OutputCoder.isWhitespace(ch.code) ||
                                Character.isISOControl(ch.code)
                            ) {
                                break
                            }
                            scanner.position++
                            if (ch == '\\') {
                                if (scanner.empty()) {
                                    continue
                                }
                                ch = input[scanner.position++]
                                if (ch == '\n' || ch == '\r' || ch == '\u000c') {
                                    continue
                                }
                                var hex = CssTextScanner.hexValue(ch)
                                if (hex != -1) {
                                    var i = 1
                                    while (i <= 5 && !scanner.empty()) {
                                        val digit = CssTextScanner.hexValue(input[scanner.position])
                                        if (digit == -1) {
                                            break
                                        }
                                        scanner.position++
                                        hex = hex * 16 + digit
                                        i++
                                    }
                                    builder.append(hex.toChar())
                                    continue
                                }
                            }
                            builder.append(ch)
                        }
                        if (builder.length == 0) {
                            value = null
                        } else {
                            value = builder.toString()
                        }
                    }
                    if (value == null) {
                        // When no url() value can be read, the scanner rewinds to before "url(" so
                        // a plain quoted string can be tried instead.
                        scanner.position = start
                    } else {
                        scanner.skipWhitespace()
                        if (!scanner.empty() && !scanner.consume(")")) {
                            scanner.position = start
                        } else {
                            url = value
                        }
                    }
                }
            }
            if ((if (url == null) scanner.nextQuotedString() else url) == null) {
                throw CssParseException("Invalid @import rule: expected string or url()")
            }
            scanner.skipWhitespace()
            // The media list after an import is read only to advance the scanner, and its result
            // is not kept.
            parseMediaList(scanner)
            if (!scanner.empty() && !scanner.consume(';')) {
                throw CssParseException("Invalid @media rule: expected '}' at end of rule set")
            }
        }
        scanner.skipWhitespace()
    }

    override fun close() {
        synchronized(secondary!!) {
            (primary as ImageReader).close()
            return
        }
    }

    /**
     * Returns false without consuming a block when no selector is found, which lets parseRuleset
     * stop. Declarations are read until '}' or end of input, "!important" is accepted and
     * discarded, and the trailing ';' is optional. Every selector in the group gets its own Rule
     * sharing one Style object, and each rule takes its source from secondary.
     */
    @Throws(CssParseException::class)
    fun parseRule(ruleset: Ruleset, scanner: CssTextScanner): Boolean {
        val selectors = scanner.nextSelectorGroup()
        if (selectors != null && !selectors.isEmpty()) {
            if (!scanner.consume('{')) {
                throw CssParseException("Malformed rule block: expected '{'")
            }
            scanner.skipWhitespace()
            val style = Style()
            do {
                val propertyName = scanner.nextIdentifier()
                scanner.skipWhitespace()
                if (!scanner.consume(':')) {
                    throw CssParseException("Expected ':'")
                }
                scanner.skipWhitespace()
                val empty = scanner.empty()
                var propertyValue: String? = null
                if (!empty) {
                    val start = scanner.position
                    val input = scanner.input as String
                    var ch = input[start].code
                    var end = start
                    // Read up to the end of the declaration, trimming trailing whitespace.
                    while (ch != -1 && ch != 59 && ch != 125 && ch != 33 && ch != 10 && ch != 13) {
                        if (!OutputCoder.isWhitespace(ch)) {
                            // end always points one past the last non-whitespace character, so
                            // "red  ;" yields "red". The loop also stops on -1 at end of input.
                            end = scanner.position + 1
                        }
                        ch = scanner.advance()
                    }
                    // When the scanner did not move, the value is null and the declaration is
                    // rejected with "Expected property value".
                    if (scanner.position > start) {
                        propertyValue = input.substring(start, end)
                    } else {
                        scanner.position = start
                    }
                }
                if (propertyValue == null) {
                    throw CssParseException("Expected property value")
                }
                scanner.skipWhitespace()
                if (scanner.consume('!')) {
                    scanner.skipWhitespace()
                    if (!scanner.consume("important")) {
                        throw CssParseException("Malformed rule set: found unexpected '!'")
                    }
                    scanner.skipWhitespace()
                }
                scanner.consume(';')
                StyleParser.applyProperty(style, propertyName, propertyValue)
                scanner.skipWhitespace()
            } while (!scanner.empty() && !scanner.consume('}'))
            scanner.skipWhitespace()
            for (selector in selectors as ArrayList<Selector>) {
                val rule = Rule()
                rule.selector = selector
                rule.style = style
                rule.source = secondary as RuleSource?
                ruleset.add(rule)
            }
            return true
        }
        return false
    }

    /**
     * One specific RuntimeException message from the reader is treated as "no image" and returns
     * null, and every other runtime failure propagates. A returned image is wrapped in an
     * AndroidImageProxy while the lock is held.
     */
    override fun acquireLatestImage(): ImageProxy? {
        synchronized(secondary!!) {
            var image: Image?
            try {
                image = (primary as ImageReader).acquireLatestImage()
            } catch (e: RuntimeException) {
                if (!"ImageReaderContext is not initialized".equals(e.message)) {
                    throw e
                }
                image = null
            }
            if (image != null) {
                return AndroidImageProxy(image)
            }
        }
        return null
    }

    fun parseRuleset(scanner: CssTextScanner): Ruleset {
        val ruleset = Ruleset(0.toByte(), 2)
        try {
            while (!scanner.empty()) {
                if (scanner.consume("<!--") || scanner.consume("-->")) {
                    continue
                }
                if (scanner.consume('@')) {
                    parseAtRule(ruleset, scanner)
                    continue
                }
                if (!parseRule(ruleset, scanner)) {
                    return ruleset
                }
            }
        } catch (e: CssParseException) {
            Logger.e("CSSParser", "CSS parser terminated early due to error: " + e.message)
        }
        return ruleset
    }

    /**
     * Equal constructors are equal. Two type-parameter declarations are compared by
     * DescriptorEquivalence using flag and a pair check over the callables held in primary and
     * secondary. Every other pairing is unequal.
     */
    override fun areEqual(first: TypeConstructor, second: TypeConstructor): Boolean {
        val left = primary as CallableDescriptor
        val right = secondary as CallableDescriptor
        val equal: Boolean
        if (first == second) {
            equal = true
        } else {
            val firstDescriptor = first.getDeclarationDescriptor()
            val secondDescriptor = second.getDeclarationDescriptor()
            if (firstDescriptor is TypeParameterDescriptor && secondDescriptor is TypeParameterDescriptor) {
                val equivalence = DescriptorEquivalence.INSTANCE
                val check = DescriptorPairCheck(7, left, right)
                equal = equivalence.areTypeParametersEquivalent(firstDescriptor, secondDescriptor, flag, check)
            } else {
                equal = false
            }
        }
        return equal
    }

    /**
     * The node must be attached. When flag is set, the depth map must hold the node's current
     * depth exactly when the tree set held the node, and must hold nothing otherwise. Any mismatch
     * raises a diagnostic and throws.
     */
    fun remove(node: LayoutNode): Boolean {
        if (!node.isAttached()) {
            Diagnostics.raise("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        val removed = (secondary as NodeTreeSet).remove(node)
        if (flag && ((((primary as LazyValue).getValue() as MutableMap<Any?, Any?>).remove(node) as Int?) !=
                (if (removed) node.depth else null))
        ) {
            Diagnostics.raise("invalid node depth")
            throw NullPointerException()
        }
        return removed
    }

    /**
     * Posts the in-use change to the subchannel's sync context instead of acting on the calling
     * thread.
     */
    override fun transportInUse(inUse: Boolean) {
        val transport = primary as ClientTransport as ManagedTransport
        val subchannel = secondary as InternalSubchannel
        val task = TransportStateTask(0, subchannel, transport, inUse)
        subchannel.syncContext.execute(task)
    }

    /**
     * Iterates a snapshot, so begin and clear may change the tracked set during the loop. Each
     * request that is neither complete nor cleared is cleared. While flag is clear it begins again
     * at once. While flag is set (reported as isPaused by toString for type 1) it is parked in the
     * pending set.
     */
    fun restartRequests() {
        for (request in CollectionUtil.snapshotOf(primary as Set<*>) as ArrayList<Request>) {
            if (!request.isComplete() && !request.isCleared()) {
                request.clear()
                if (!flag) {
                    request.begin()
                    continue
                }
                (secondary as HashSet<Any?>).add(request)
            }
        }
    }

    override fun getHeight(): Int {
        synchronized(secondary!!) {
            return (primary as ImageReader).height
        }
    }

    override fun getWidth(): Int {
        synchronized(secondary!!) {
            return (primary as ImageReader).width
        }
    }

    override fun getImageFormat(): Int {
        synchronized(secondary!!) {
            return (primary as ImageReader).imageFormat
        }
    }

    /**
     * Setting flag here is what lets transportTerminated pass its state check. The listener task
     * is posted after the flag change.
     */
    override fun transportShutdown(status: Status) {
        val subchannel = secondary as InternalSubchannel
        subchannel.channelLogger.logFormatted(
            LogLevel.INFO, "{0} SHUTDOWN with {1}", (primary as ClientTransport).getLogId(),
            InternalSubchannel.printShortStatus(status)
        )
        flag = true
        val task = ListenerTask(19, this, status)
        subchannel.syncContext.execute(task)
    }

    /**
     * Repeating the current state does nothing. Disabling resets the counter in primary to zero
     * while holding the counter's own lock, and enabling leaves the count as it is.
     */
    fun setEnabled(enabled: Boolean) {
        if (enabled == this.flag) {
            return
        }
        this.flag = enabled
        if (!enabled) {
            val counter = primary as Counter
            synchronized(counter.lock) {
                counter.count = 0
            }
        }
    }

    /**
     * Sets flag and removes the reader's listener under the same lock that
     * setOnImageAvailableListener uses to clear flag.
     */
    override fun clearOnImageAvailableListener() {
        synchronized(secondary!!) {
            flag = true
            (primary as ImageReader).setOnImageAvailableListener(null, null)
            return
        }
    }

    /**
     * Both branches behave the same. The receiver is unregistered only while flag is true, and
     * flag is then cleared so repeated calls are no-ops.
     */
    fun unregister() {
        when (type) {
            14 -> {
                if (flag) {
                    (primary as Context).unregisterReceiver(secondary as HolderReceiver)
                    flag = false
                }
                return
            }
            else -> {
                if (flag) {
                    (primary as Context).unregisterReceiver(secondary as HolderReceiver)
                    flag = false
                }
                return
            }
        }
    }

    /**
     * Holds primary's lock and stores the future only while flag is clear. Once flag is set, later
     * futures are ignored.
     */
    fun setFuture(future: ScheduledFuture<*>?) {
        synchronized(primary!!) {
            if (!flag) {
                secondary = future
            }
        }
    }

    /**
     * Runs the Runnable in primary once, before the first poll, then returns the next queued
     * stream, or null when the queue is empty.
     */
    override fun next(): InputStream? {
        if (!flag) {
            (primary as Runnable).run()
            flag = true
        }
        return (((secondary as DeframerSource).queueOwner as MessageQueue).messages as ArrayDeque<*>).poll() as InputStream?
    }

    /**
     * With no transport filters the attributes are returned unchanged.
     */
    override fun filterTransport(attributes: Attributes): Attributes {
        val iterator = (secondary as InternalSubchannel).transportFilters.iterator()
        if (iterator.hasNext()) {
            `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver$$ExternalSyntheticThrowCCEIfNotNull0`.m(iterator.next())
            throw NullPointerException()
        }
        return attributes
    }

    /**
     * Same error handling as acquireLatestImage, but it takes the next queued image instead of the
     * newest one.
     */
    override fun acquireNextImage(): ImageProxy? {
        synchronized(secondary!!) {
            var image: Image?
            try {
                image = (primary as ImageReader).acquireNextImage()
            } catch (e: RuntimeException) {
                if (!"ImageReaderContext is not initialized".equals(e.message)) {
                    throw e
                }
                image = null
            }
            if (image != null) {
                return AndroidImageProxy(image)
            }
        }
        return null
    }

    /**
     * Writes the extensions whose field number is below [end].
     */
    fun writeUntil(end: Int, output: OutputCoder) {
        // secondary holds the current entry and primary the iterator. An entry whose number is at
        // or past end stays in secondary, so the next call resumes from it. Once the iterator runs
        // dry, secondary becomes null and later calls return at once.
        while (true) {
            val next = secondary as Map.Entry<*, *>?
            if (next == null || (next.key as ExtensionDescriptor).number >= end) {
                return
            }
            val descriptor = (secondary as Map.Entry<*, *>).key as ExtensionDescriptor
            val messageSetWireFormat = this.flag
            var size = 0
            // With flag set, a singular message extension is written in message-set form: a group
            // with tag 1, the type id as field 2 and the message as field 3, where wire types 3
            // and 4 open and close the group.
            if (messageSetWireFormat && descriptor.type.getJavaType() == JavaType.MESSAGE && !descriptor.repeated) {
                val value = (secondary as Map.Entry<*, *>).value as MessageLite
                output.writeTag(1, 3)
                output.writeTag(2, 0)
                output.writeRawVarint32(descriptor.number)
                output.writeMessage(3, value)
                output.writeTag(1, 4)
            } else {
                val value = (secondary as Map.Entry<*, *>).value
                val defaultSet = FieldSet.DEFAULT_INSTANCE
                val fieldType = descriptor.type
                val repeated = descriptor.repeated
                val number = descriptor.number
                if (repeated) {
                    val list = value as List<*>
                    // Packed fields are written under one tag with wire type 2. The payload length
                    // is computed in a first pass over the elements and written before them, so
                    // three elements of 1, 2 and 1 bytes give a length of 4.
                    if (descriptor.packed) {
                        output.writeTag(number, 2)
                        for (element in list) {
                            size += FieldSet.computeElementSizeNoTag(fieldType, element)
                        }
                        output.writeRawVarint32(size)
                        for (element in list) {
                            FieldSet.writeElementNoTag(output, fieldType, element)
                        }
                    } else {
                        for (element in list) {
                            // Group elements are framed with start and end tags rather than a wire
                            // type and length.
                            if (fieldType == FieldType.GROUP) {
                                val message = element as MessageLite
                                output.writeTag(number, 3)
                                message.writeTo(output)
                                output.writeTag(number, 4)
                                continue
                            }
                            output.writeTag(number, fieldType.getWireType())
                            FieldSet.writeElementNoTag(output, fieldType, element)
                        }
                    }
                } else if (fieldType == FieldType.GROUP) {
                    val message = value as MessageLite
                    output.writeTag(number, 3)
                    message.writeTo(output)
                    output.writeTag(number, 4)
                } else {
                    output.writeTag(number, fieldType.getWireType())
                    FieldSet.writeElementNoTag(output, fieldType, value)
                }
            }
            val iterator = primary as Iterator<*>
            if (iterator.hasNext()) {
                secondary = iterator.next() as Map.Entry<*, *>
                continue
            }
            secondary = null
        }
    }

    /**
     * The existing frame is reused, with a positive sharedCount decremented, when its version is
     * at least the template's, it has enough slots and, when flag is set, enough shadow slots.
     * Otherwise a new frame copies the template's version and sharedCount and remaps its head and
     * every slot through the remapper in secondary. With template version 3 and 4 slots, a
     * version-3 frame with 5 slots is reused.
     */
    override fun transform(state: FrameState): FrameState {
        val frame: Frame? = if (state is Frame) state else null
        val template = primary as Frame
        val version = template.version
        val length = template.slots.size
        val copyShadow = this.flag
        // Reuse the given frame when it is recent and large enough.
        if (frame != null && frame.version >= version) {
            val slots = frame.slots
            if (slots != null && slots.size >= length) {
                val shadow = frame.shadowSlots
                if (!copyShadow || shadow != null && shadow.size >= length) {
                    var shared = frame.sharedCount
                    if (shared > 0) {
                        shared--
                        frame.sharedCount = shared
                    }
                    return frame
                }
            }
        }
        val copy = Frame()
        copy.sharedCount = template.sharedCount
        val head = (primary as Frame).head
        if (head != null) {
            copy.head = head.remap((secondary as RemapHolder).remapper as Remapper)
        }
        val slots = (primary as Frame).slots
        val count = slots.size
        val remapped = arrayOfNulls<Slot>(count)
        var i = 0
        for (j in 0 until slots.size) {
            val holder = secondary as RemapHolder
            remapped[j] = slots[j].remap(holder.remapper as Remapper)
        }
        copy.slots = remapped
        copy.version = version
        // With flag set, each remapped slot also gets a detached copy in shadowSlots at the same
        // index.
        if (this.flag) {
            val shadow = arrayOfNulls<Slot>(count)
            while (i < count) {
                shadow[i] = remapped[i]!!.detach()
                i++
            }
            copy.shadowSlots = shadow
        }
        return copy
    }

    /**
     * Only types 1, 13, 17 and 21 have their own text, and type 1 reports primary's size as
     * numRequests and flag as isPaused. Every other type uses Object's default.
     */
    override fun toString(): String {
        when (type) {
            1 -> return StringConcat.finish(
                "}",
                StringBuilder().append(super.toString()).append("{numRequests=").append((primary as Set<*>).size)
                    .append(", isPaused="), flag
            )
            13 -> return (primary as Map<*, *>).toString()
            17 -> return (secondary as NodeTreeSet).toString()
            21 -> return "SingleSelectionLayout(isStartHandle=" + flag + ", crossed=" + getCrossStatus() + ", info=\n\t" +
                (secondary as SelectableInfo) + ")"
            else -> return super.toString()
        }
    }

    /**
     * Logs READY and posts the follow-up task to the subchannel's sync context.
     */
    override fun transportReady() {
        val subchannel = secondary as InternalSubchannel
        subchannel.channelLogger.log(LogLevel.INFO, "READY")
        subchannel.syncContext.execute(SubchannelTask(this, 0))
    }

    /**
     * Clears flag under the lock and registers a callback wrapping the listener and executor. The
     * reader delivers that callback on the main thread handler.
     */
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        synchronized(secondary!!) {
            flag = false
            val callback = ImageAvailableCallback(this, executor, listener)
            (primary as ImageReader).setOnImageAvailableListener(callback, MainThreadHandler.getInstance())
            return
        }
    }

    /**
     * The Char marker only selects this overload. Every field starts empty and flag false.
     */
    constructor(marker: Char, type: Int) : this(type, null, null, false)

    /**
     * The parameters are in the order type, secondary, primary, the reverse of the primary
     * constructor, so callers must pass secondary first.
     */
    constructor(type: Int, secondary: Any?, primary: Any?) : this(type, primary, secondary, false)

    /**
     * Type 19 for transform, with flag set, so new frames always get shadow slots.
     */
    constructor(frame: Frame, holder: RemapHolder) : this(19, frame, holder, true)

    /**
     * The Byte marker selects a type-dependent setup. Type 12 gets an empty ScatterMap and a
     * 16-slot callback vector for commitNodes and runPendingCallbacks. Type 17 gets a tree set
     * ordered by NodeComparator with depth checks off. Any other type gets the request-tracker
     * sets.
     */
    constructor(marker: Byte, type: Int) : this(type, null, null, false) {
        when (type) {
            12 -> {
                val emptyGroup = ScatterTables.EMPTY_GROUP
                primary = ScatterMap()
                secondary = ObjectVectorAlias(arrayOfNulls<Callback>(16))
                return
            }
            17 -> {
                flag = false
                // add, remove and contains cast primary to LazyValue and read a mutable map from
                // it, so this value must keep that shape.
                primary = com.bumptech.glide.d_2.J(ThreadSafety.NONE, DepthMapFactory.INSTANCE)
                val comparator = NodeComparator(1)
                secondary = NodeTreeSet(comparator)
                return
            }
            else -> {
                // A set backed by a WeakHashMap lets a request referenced only here be collected,
                // while the pending HashSet keeps its entries strongly.
                primary = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
                secondary = HashSet<Any?>()
                return
            }
        }
    }

    constructor(pointers: LongObjectMap, batch: PointerEventBatch) : this(15, pointers, batch, false)

    /**
     * Type 14. The receiver needs a reference to this holder, so it can only be created after the
     * primary constructor has run. Only the application context is stored.
     */
    constructor(context: Context, handler: Handler, listener: ChangeListener) : this(14, context.applicationContext, null, false) {
        secondary = HolderReceiver(this, handler, listener, 0)
    }

    /**
     * Type 18, the same as the type-14 constructor but built with a ChangeCallback and receiver
     * kind 1.
     */
    constructor(context: Context, handler: Handler, callback: ChangeCallback) : this(18, context.applicationContext, null, false) {
        secondary = HolderReceiver(this, handler, callback, 1)
    }

    constructor(first: String, second: String, flag: Boolean) : this(6, first, second, flag)

    /**
     * Type 2. A fresh plain object becomes the lock for every ImageReader accessor, and flag
     * starts true.
     */
    constructor(reader: ImageReader) : this(2, reader, Any(), true)

    /**
     * Type 3. The executor is wrapped in a SequentialExecutor when the LowMemoryQuirk is
     * registered. flag records whether the IncorrectJpegMetadataQuirk is present, and the quirk
     * registry is kept in secondary.
     */
    constructor(executor: Executor) : this(3, null, null, false) {
        val quirks = DeviceQuirkRegistry.QUIRKS
        if (DeviceQuirkRegistry.QUIRKS.get(LowMemoryQuirk::class.java) != null) {
            primary = SequentialExecutor(executor)
        } else {
            primary = executor
        }
        secondary = quirks
        flag = quirks.contains(IncorrectJpegMetadataQuirk::class.java)
    }

    constructor(map: Map<*, *>, flag: Boolean, list: List<*>) : this(13, map, list, flag)

    /**
     * Type 0. The monitor is chosen by SDK level, 24 or above versus older. It receives a listener
     * bound to this holder, so it is assigned after the primary constructor has run.
     */
    constructor(context: Context) : this(0, null, HashSet<Any?>(), false) {
        val supplier = SystemServiceSupplier(context, 0)
        val memoized = MemoizedSupplier(supplier)
        val listener = ConnectivityListener(this)
        primary = if (Build.VERSION.SDK_INT >= 24) PostApi24Monitor(memoized, listener) else PreApi24Monitor(context, memoized, listener)
    }

    /**
     * Type 22. secondary holds the dynamic ranges derived from the same characteristics. flag is
     * true when the capability list contains the value 18, and a missing list leaves it false.
     */
    constructor(characteristics: CharacteristicsCompat) : this(
        22, characteristics, DynamicRangesCompat.fromCharacteristics(characteristics), false
    ) {
        val capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?
        var supported = false
        if (capabilities != null) {
            for (capability in capabilities) {
                if (capability == 18) {
                    supported = true
                    break
                }
            }
        }
        flag = supported
    }

    /**
     * Type 16, for createAdapter. Two ThreadSuppliers built from the same id supply the callback
     * thread (primary) and the async enqueuer thread (secondary), and flag starts true.
     */
    constructor(threadId: Int) : this(16, ThreadSupplier(threadId, 0), ThreadSupplier(threadId, 1), true)

    constructor(config: CameraConfig, executor: SequentialExecutor) : this(23, Counter(0.toByte(), 16), executor, false)

    /**
     * Type 10, for writeUntil. The iterator goes over the extension entries, wrapped in a
     * LazyIterator when the extensions contain lazy fields. The first entry is preloaded into
     * secondary, and an empty set leaves it null. flag starts false, so message-set form is off.
     */
    constructor(message: ExtendableMessage) : this(10, null, null, false) {
        val extensions = message.extensions
        val lazyFields = extensions.hasLazyField
        val fields = extensions.fields
        val iterator: Iterator<*>
        if (lazyFields) {
            val entries = (fields.entrySet() as EntrySet).iterator()
            val lazyIterator = LazyIterator()
            iterator = lazyIterator
            lazyIterator.delegate = entries
        } else {
            iterator = (fields.entrySet() as EntrySet).iterator()
        }
        primary = iterator
        if (iterator.hasNext()) {
            secondary = iterator.next() as Map.Entry<*, *>
        }
        this.flag = false
    }

    constructor(value: Any?) : this(9, value, null, false)
}

private typealias ObjectVectorAlias = vectors.ObjectVector

private typealias ReflectionHelper = reflection.ReflectionHelper
