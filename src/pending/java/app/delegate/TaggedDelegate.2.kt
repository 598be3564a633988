/*
 * Wraps a single object in target, and tag records which kind of object it is; the secondary
 * constructors build or take that object for each kind. Every interface member casts target to the
 * type it needs and forwards to it or reads its state, so calling a member that belongs to another
 * kind fails with a ClassCastException. The wrapped objects include a Compose pager scroll state,
 * a MediaCodec, a Lock, a Sentry cache, a Parcel, a pointer-state map and a ParsableBytes scratch
 * buffer. Some kinds keep state across calls: buildPaths updates its map on every batch, and
 * readColorLong reads onward from where the parcel currently stands.
 */
package app.delegate

// The rest of TaggedDelegate: its other constructors, the library interfaces it implements (Compose pager and
// lazy layout, media3 codec/ID3 decoding, Kotlin metadata descriptors, Glide loaders, Sentry sessions, Paging
// hints) and their members. The app's own kind, 0 (CameraResultHandler's weak reference to the camera screen,
// read as activityRef by ProcessImageTask and SaveProfilePictureTask), stands in TaggedDelegate.kt. These
// interfaces are R8-merged library internals (io.sentry.w1_2, androidx.compose.foundation.lazy.layout.m_2,
// codec.InputBufferQueue, loader.LoaderFactory, ...) that no built class implements or calls through it.

import analyticsdto.ItemsListDto
import analyticsmapping.FieldMapper
import android.content.ContentResolver
import android.content.res.AssetManager
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.n1
import androidx.compose.foundation.lazy.layout.Z_2
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.platform.AndroidComposeView
import androidx.media3.common.Metadata
import annotated.AnnotationGroup
import binaryclass.AnnotationArgumentsVisitor
import binaryclass.ClassAnnotationVisitor
import blocks.ScrollBlock
import codec.InputBufferQueue
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionFieldModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import component.ComposedService
import component.ServiceConfig
import component.ServiceOptions
import currency.CurrencyConverter
import declarations.ReviewCallback
import declarations.Visibility
import decoder.SampleBufferInfo
import descriptors.BuiltDescriptor
import descriptors.DeclarationKind
import descriptors.DeclarationOwner
import descriptors.DescriptorBuilder
import descriptors.ParameterSpec
import dtos.ResponseDto
import envelopes.CachedEnvelopeSender
import extract.PeekableInput
import guards.Guard
import handlers.ServiceHandler
import hints.HintChannels
import id3.FramePredicate
import id3.Id3TagDecoder
import inject.InstanceProvider
import input.PlaybackState
import input.PointerChange
import input.PointerSample
import input.ScreenPositionMapper
import io.TypeRef
import io.sentry.T_2
import io.sentry.V1_2
import io.sentry.a0_2
import io.sentry.l2_2
import io.sentry.w1_2
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.File
import java.io.InputStreamReader
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.locks.Lock
import kotlin.jvm.internal.v_2
import kotlinx.coroutines.flow.MutableSharedFlow
import loader.AssetFetcherSource
import loader.AssetLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.PassThroughLoader
import loader.UriFetcherSource
import longmaps.LongKeyMap
import mapping.DtoMapper
import mediautil.Checks
import mediautil.ParsableBytes
import naming.ClassIdentifier
import naming.SimpleName
import pager.PageLayout
import pager.PageScrollState
import paging.HintFlow
import paging.LoadDirection
import paths.PathValidator
import app.multi.MultiPurposeHolder
import pointerevents.PointerInputBatch
import provider.InstanceFactory
import remeasure.RemeasureHandle
import resolved.ResolvedDescriptor
import runnables.TaggedRunnable
import scrolling.ScrollPriority
import app.portfolio5.SearchItemDto
import home.model.SearchItemModel
import session.SessionListener
import session.SessionState
import sources.SourceElementRef
import substitution.TypeSubstitutionSpec
import sync.LockHandle
import unitpacking.UnitPacker
import units.UnitType
import units.UnitValue
import values.ValueBundle
import video.CodecVideoRenderer
import video.FrameCallback
import app.brinonex.ViewHideRunnable
import wallet.BlockchainTokenDto

/**
 * Adapter implementing several unrelated interfaces; [tag] selects the behaviour
 * and [target] holds the wrapped object each member works on.
 */
class TaggedDelegate(
    @JvmField var target: Any?,
    @JvmField val tag: Int,
) : LockHandle, w1_2, DescriptorBuilder, InputBufferQueue, InstanceFactory,
    androidx.compose.foundation.lazy.layout.m_2, DtoMapper, ClassAnnotationVisitor, LoaderFactory,
    AssetFetcherSource, UriFetcherSource, SessionListener, FrameCallback {

    /**
     * Kind 16 keeps the Glide object as target and ignores the marker argument.
     */
    constructor(marker: io.sentry.util.m_2, glide: com.bumptech.glide.g_2) : this(glide, 16)

    /**
     * Kinds 7, 8, 17, 23 and 29 create their own target here; for any other tag, target stays null
     * until it is assigned.
     */
    constructor(tag: Int) : this(null, tag) {
        when (tag) {
            7 -> target = LongKeyMap<PlaybackState>(null)
            8 -> target = HintChannels(this)
            17 -> target = LinkedHashMap<Any?, Any?>()
            23 -> target = HashSet<Any?>()
            // A 10-byte scratch buffer, which is exactly one ID3 header as peeked by
            // readId3Metadata.
            29 -> target = ParsableBytes(10)
        }
    }

    /**
     * Kind 1 wraps the Lock that lock and unlock forward to.
     */
    constructor(lock : Lock) : this(lock, 1)
    /**
     * Copies the bundle's values into a new mutable map, so later changes to the map do not reach
     * the bundle; this uses the same kind number, 17, as the LinkedHashMap built by the Int
     * constructor.
     */
    constructor(bundle: ValueBundle) : this(bundle.values.toMutableMap(), 17)

    // Restores a parcel from its Base64-encoded marshalled bytes.
    constructor(s: String) : this(null, 20){
        val parcel = Parcel.obtain()
        target = parcel
        val bytes = Base64.decode(s,Base64.DEFAULT)
        val length = bytes.size
        parcel.unmarshall(bytes, 0, length)
        // unmarshall leaves the read position at the end of the data, so it is rewound here;
        // otherwise the first readByte in readColorLong would find no bytes left.
        parcel.setDataPosition(0)
    }


    /**
     * All DescriptorBuilder methods return this instance and record nothing, so a chain of builder
     * calls ends on the same object it started from.
     */
    override fun asSelf(): DescriptorBuilder = this

    /**
     * Gives the pixel offset of a page; a page that is visible reports its laid-out offset
     * directly, and any other page gets an estimate measured from the current page.
     */
    override fun G(index: Int): Float {
        val state = (target as PageScrollState)

        val page =
            state.currentLayout().visiblePages.find{
            it.index == index
            }

        // Example with page 5, current page 3, spacing 8, page size 100, fraction 0.25 and
        // pageSizeWithSpacing 108: the estimate is 2 × 108 − 0.25 × 108 = 216 − 27 = 189.
        return page?.offset?.toFloat()
            ?: ((index - state.currentPage()).toFloat() * ((state.layoutState.value as PageLayout).spacing + state.pageSize())
                    - (state.currentPageOffsetFraction()*state.pageSizeWithSpacing()))
    }
    override fun withOwner(owner: DeclarationOwner): DescriptorBuilder = this

    override fun refresh() {
        // Forwards to the wrapped listener; unlike onStop, it does not change SessionState.
        val listener = (target as SessionListener)
        listener.refresh()
    }


    /**
     * K, w, c and l all read directly from the wrapped pager state.
     */
    override fun K(): Int = (target as PageScrollState).firstVisibleOffset

    override fun withAnnotations(additionalAnnotations: AnnotationGroup): DescriptorBuilder = this

    override fun withVisibility(visibility: Visibility): DescriptorBuilder = this

    /**
     * releaseResources, shutdown, start, onPause and flush have empty bodies, so a call to any of
     * them has no effect.
     */
    override fun releaseResources() {

    }

    override fun asReadOnly(): DescriptorBuilder = this

    override fun withFilter(substitution: TypeSubstitutionSpec): DescriptorBuilder = this

    override fun withTypeParams(parameters: ParameterSpec): DescriptorBuilder = this
    override fun asInitial(): DescriptorBuilder = this

    override fun withName(name: SimpleName): DescriptorBuilder = this

    override fun withKind(kind: DeclarationKind): DescriptorBuilder = this

    override fun w(): Int = (target as PageScrollState).firstVisiblePage

    override fun asNullable(): DescriptorBuilder = this
    override fun asStrict(): DescriptorBuilder = this
    override fun withType(type: TypeRef): DescriptorBuilder = this

    /**
     * Only kind 21 treats target as an AssetManager; every other kind gets a pass-through loader.
     */
    override fun newDecoder(registry: LoaderRegistry): Loader {
        return when (tag) {
            21 -> AssetLoader(0,target as AssetManager, this)
            else -> PassThroughLoader(this)
        }
    }

    /**
     * When the annotation's class id equals the marker, the wrapped object's flag a is set to
     * true; the method always returns null, so no argument visitor is supplied.
     */
    override fun applyFlag(classId: ClassIdentifier, source: SourceElementRef): AnnotationArgumentsVisitor? {
        if (classId == ReviewCallback.marker) {
            (target as v_2).a = true
        }
        return null
    }

    override fun asMutableCopy(): DescriptorBuilder = this

    override fun openFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(manager ,path,1)
    }
    /**
     * Depends only on the logger and the path, and never reads target.
     */
    override fun J(logger: T_2, path: String): Boolean  = PathValidator.isValid(logger, path)
    override fun openUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2  {
        val resolver = target as ContentResolver
        return com.bumptech.glide.load.data.n_2(1, uri, resolver)
    }

    override fun shutdown() {}

    /**
     * Jumps the pager straight to a page; the pixel offset becomes a fraction of one page, so
     * offset 54 with pageSizeWithSpacing 108 stores 0.5.
     */
    override fun u(index: Int, offset: Int) {
        val state = (target as PageScrollState)
        val fraction = offset.toFloat() / state.pageSizeWithSpacing()
        val position = state.scrollPosition
        (position.pageState as ParcelableSnapshotMutableIntState).intValue = index
        (position.nearestRange as Z_2).a(index)
        (position.offsetState as ParcelableSnapshotMutableFloatState).floatValue = fraction
        // Clears any pending value so it cannot override the position just written, then forces a
        // remeasure, if a remeasure handle exists, so layout uses the new page.
        position.pendingValue = null
        (state.remeasureState.value as RemeasureHandle?)?.forceRemeasure()
    }

    /**
     * Both queue methods pass 0 as the buffer offset and reorder their arguments into the order
     * MediaCodec expects.
     */
    override fun queueInput(index: Int,size: Int,flags: Int,presentationTimeUs: Long) {
        (target as MediaCodec).queueInputBuffer(index,0,size,presentationTimeUs,flags)
    }

    override fun setParameters2(bundle: Bundle) {
        (target as MediaCodec).setParameters(bundle)
    }

    override fun withItems(list: List<*>): DescriptorBuilder = this

    override fun start() {
    }

    override fun queueSecureInput(index: Int,sampleInfo: SampleBufferInfo,presentationTimeUs: Long,flags: Int) {
        val cryptoInfo = sampleInfo.cryptoInfo
        (target as MediaCodec).queueSecureInputBuffer(index,0,cryptoInfo,presentationTimeUs, flags)
    }

    override fun onPause() {}

    override fun c(): Int  = (target as PageScrollState).pageCount()
    override fun flush() {}

    /**
     * The shared SessionState flag is set to false before the wrapped listener is told, so the
     * flag is already false while onStop runs.
     */
    override fun onStop() {
        SessionState.isActive = false
        val listener = (target as SessionListener)
        listener.onStop()
    }

    /**
     * Fails if the output surface is null. The rendered-frame event is posted with the current
     * elapsed realtime only when the dispatcher has a handler, but the first-frame flag is set
     * either way.
     */
    override fun notifyFrameRendered() {
        val renderer = target as CodecVideoRenderer
        Checks.checkNotNull(renderer.outputSurface)
        val surface = renderer.outputSurface
        val dispatcher = renderer.eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            handler.post(TaggedRunnable(3, elapsedRealtime, dispatcher, surface))
        }
        renderer.renderedFirstFrame = true
    }

    /**
     * Records one dropped frame, with 0 passed as the first count.
     */
    override fun onFrameDropped() {
        (target as CodecVideoRenderer).updateDroppedFrames(0, 1)
    }

    /**
     * Takes the index of the last visible page, so an empty visible list throws
     * NoSuchElementException.
     */
    override fun l(): Int
         = (target as PageScrollState).currentLayout().visiblePages.last().index

    override fun lock() {
        (target as Lock).lock()
    }

    override fun asDefault(): DescriptorBuilder = this

    /**
     * Returns the wrapped object as the result without building anything.
     */
    override fun getSink(): BuiltDescriptor {
        val descriptor = target as ResolvedDescriptor
        return descriptor
    }

    override fun unlock() {
        (target as Lock).unlock()
    }

    /**
     * Both arguments are checked first; a sender is built only when the cache dir path is present
     * and passes PathValidator, and otherwise an error is logged and null is returned.
     */
    override fun q(scopes: a0_2, options: l2_2): CachedEnvelopeSender? {
        Guard.requireNonNull(scopes, "Scopes are required")
        Guard.requireNonNull(options, "SentryOptions is required")
        val cacheDirPath = (target as io.sentry.android.core.m_2).a()
        if (cacheDirPath != null && PathValidator.isValid(options.logger, cacheDirPath)) {
            // The inner sender takes its serializer, logger, flush timeout and queue size from the
            // options, and the returned wrapper adds the cache directory as both a path and a
            // File.
            val envelopeSender = io.sentry.z_2(
                scopes, options.serializer, options.logger, options.flushTimeoutMillis,
                options.maxQueueSize
            )
            val logger = options.logger
            val file = File(cacheDirPath)
            return CachedEnvelopeSender(logger, cacheDirPath, envelopeSender, file)
        }
        options.logger.k(V1_2.ERROR, "No cache dir path is defined in options.")
        return null
    }

    /**
     * Turns raw pointer samples into changes that also carry each pointer's previous state. The
     * target map holds the last down state of each pointer id between batches, so calls must
     * arrive in event order.
     */
    fun buildPaths(batch: PointerInputBatch, positionMapper: ScreenPositionMapper): MultiPurposeHolder {
        val samples = batch.changes as List<PointerSample>
        val changes = LongKeyMap<PointerChange>(samples.size)
        samples.forEach{
            val id = it.id
            // The previous state is read before this sample updates the map below; reversing the
            // order would make every change compare against itself.
            val previous = (target as LongKeyMap<PlaybackState>).get(id)
            val previousUptime:Long
            val previousPosition:Long
            val previousDown:Boolean
            // A pointer with no stored state counts as new: its previous uptime and position equal
            // its current ones and its previous down is false.
            if (previous == null) {
                previousUptime = it.uptime
                previousPosition = it.position
                previousDown = false
            }else{
                // Stored positions are in screen coordinates, so they are mapped back through the
                // view before being reported as the previous position.
                previousPosition = (positionMapper as AndroidComposeView).E(previous.screenPosition)
                previousUptime = previous.uptime
                previousDown = previous.down
            }

            changes.put(it.id, PointerChange(
                it.id,it.uptime,it.position,it.down, it.pressure, previousUptime, previousPosition,
                previousDown, it.type, it.historical, it.scrollDelta, it.originalPosition))
            val pointerId = it.id
            val down = it.down
            // Pointers still down are stored for the next batch; a lifted pointer is removed, so
            // if it appears again it is treated as new.
            if (down) {
                val uptime = it.uptime
                val screenPosition = it.screenPosition
                (target as LongKeyMap<PlaybackState>).put(pointerId, PlaybackState(uptime, screenPosition, down))
            }else{
                (target as LongKeyMap<PlaybackState>).remove(pointerId)
            }
        }
        return MultiPurposeHolder(changes, batch)
    }

    /**
     * Runs the scroll block on the wrapped pager state with default priority, suspending until it
     * finishes.
     */
    suspend fun collectSuspend(block: ScrollBlock) {
        (target as PageScrollState).scroll(ScrollPriority.Default, block)
    }

    /**
     * Does nothing when target is null; otherwise asks the input method service to hide the soft
     * keyboard for the view's window.
     */
    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            val inputMethodManager=view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Reads seven fields of the wrapped holder and casts each one to the role that ComposedService
     * expects; a field of another type throws here.
     */
    override fun buildConfig(): Any  {
        val holder = target as n1
        val firstProvider  = holder.a_4
        val config  = holder.e
        val options  = holder.f
        val secondProvider  = holder.b
        val thirdProvider  = holder.c
        val fourthProvider  = holder.d
        val handler  = holder.g
        return ComposedService(
            firstProvider as InstanceProvider,
            secondProvider as InstanceProvider,
            thirdProvider as InstanceProvider,
            fourthProvider as InstanceProvider,
            config as ServiceConfig,
            options as ServiceOptions,
            handler as ServiceHandler
        )
    }

    /**
     * Picks a view to act on and posts a ViewHideRunnable of kind 6 to it.
     */
    fun requestFocusSafely() {
        val anchor = target as View?
        if (anchor == null) return
        // An anchor that is in edit mode or reports itself as a text editor takes focus itself;
        // otherwise the root's currently focused view is used, and if none exists the content view
        // is used.
        val v = if (anchor.isInEditMode || anchor.onCheckIsTextEditor()) {
            anchor.requestFocus()
            anchor
        } else {
            anchor.rootView.findFocus()
        } ?: anchor.rootView.findViewById<View>(android.R.id.content)
        // Nothing is posted when no view is found or the view's window lacks focus.
        if (v == null || !v.hasWindowFocus()) return

        v.post(ViewHideRunnable(v,6))
    }

    fun hintFlowFor(loadType: LoadDirection): MutableSharedFlow<*> {
        val channels = target as HintChannels
        // Ordinal 1 selects the prepend flow and ordinal 2 the append flow; any other ordinal,
        // including 0, throws.
        return when (loadType.ordinal) {
            1 -> (channels.prepend as HintFlow).flow
            2 -> (channels.append as HintFlow).flow
            else -> throw IllegalArgumentException("invalid load type for hints")
        }
    }

    /**
     * Copies id, name and logo unchanged; a null connection field gives a null connection model
     * rather than an empty one.
     */
    fun toWalletModel(blockchainTokenDTO: BlockchainTokenDto): FennoLiaNetworkModel {
        val id =blockchainTokenDTO.id
        val name = blockchainTokenDTO.name
        val logo =blockchainTokenDTO.logo
        val connectionField = blockchainTokenDTO.connectionField
        val model = if (connectionField != null) {
            ConnectionFieldModel(connectionField.key, connectionField.value)
        } else {
            null
        }

        return FennoLiaNetworkModel(
            id,
            name,
            logo,
            connectionFormModel = model,
        )
    }


    fun toSearchResult(searchItemDTO: SearchItemDto): SearchItemModel {
        // A null title becomes an empty string, and each item is mapped using that title; null
        // data gives an empty list.
        val title = searchItemDTO.title.orEmpty()
        return SearchItemModel(
            title,
            searchItemDTO.data?.map {(target as CurrencyConverter).mapItem(title, it)}.orEmpty()
        )
    }

    /**
     * The first field fills the left texts and icon, and the second field fills the right texts;
     * fields that are missing leave empty strings, null or false.
     */
    override fun toItemsListItem(item: ResponseDto): Any {
        val dto = item as ItemsListDto
        val hasFields = dto.fields.isNotEmpty()
        val mapper = (target as FieldMapper)
        // Example: if the first field has formattedValue "$10" and formattedSubValue "+2%", the
        // top-left text is "+2%" and the bottom-left is "$10"; with no sub-value, the top-left is
        // "$10" and the bottom-left is null.
        val model =
            if (hasFields) mapper.mapField(dto.fields[0])
            else null
        val model1 =
            if (dto.fields.size > 1) mapper.mapField(dto.fields[1])
            else null

        // The first two fields are mapped a second time by the fields list, so mapField runs twice
        // for each of them.
        return ItemsListItemModel(
            itemId = dto.index.toString(),
            icon = model?.icon,
            leftTopText = model?.formattedSubValue ?: model?.formattedValue.orEmpty(),
            leftBottomText = if (model?.formattedSubValue != null) {
                model.formattedValue
            } else {
                null
            },
            rightTopText = model1?.value.orEmpty(),
            rightTopColored = model1?.applyValueColor ?: false,
            rightBottomText = model1?.formattedValue.orEmpty(),
            fields = dto.fields.map { mapper.mapField(it) }
        )
    }


    /**
     * The reader is closed by use in every case; any Throwable while parsing is logged and turned
     * into a null result instead of being thrown.
     */
    fun readEntity(bytes: ByteArray): io.sentry.e_2? {
        val cache = target as io.sentry.cache.e_2
        return try {
            BufferedReader(
                InputStreamReader(ByteArrayInputStream(bytes), io.sentry.cache.e_2.c)
            ).use { reader ->
                cache.a.serializer.b(reader, io.sentry.e_2::class.java)
            }
        } catch (e: Throwable) {
            cache.a.logger.e(V1_2.ERROR, e,"Error reading entity from scope cache")
            null
        }
    }

    // Reads a unit type marker byte followed by a float value and packs them together.
    fun readColorLong(): Long {
        val parcel = target as Parcel
        // Marker bytes 1 and 2 choose different non-zero constants, and every other byte gives 0.
        val longVal = when (parcel.readByte().toInt()) {
            1 -> 4294967296L
            2 -> 8589934592L
            else -> 0L
        }
        // For a zero unit no float is read, so the parcel advances only one byte; the other
        // markers consume five.
        return if (UnitType.isSame(longVal, 0L)) {
            UnitValue.UNSPECIFIED
        } else {
            UnitPacker.pack(parcel.readFloat(), longVal)
        }
    }

    // Peeks over consecutive ID3 tags (4801587 is the "ID3" marker), decoding only the first one.
    fun readId3Metadata(input: PeekableInput, framePredicate: FramePredicate): Metadata? {
        // Each pass peeks one 10-byte header into the scratch buffer; the loop stops at end of
        // input or at the first header whose first three bytes do not match.
        val scratch = target as ParsableBytes
        var bytesToSkip = 0
        var metadata: Metadata? = null
        while (true) {
            try {
                input.peekFully(scratch.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            scratch.setPosition(0)
            val id3TagSize = scratch.readUnsignedInt24()
            if (id3TagSize != 4801587) {
                break
            }
            // Skips the remaining three header bytes so that the synchsafe size is read from bytes
            // 6 to 9; the whole tag is that size plus the 10-byte header.
            scratch.skipBytes(3)
            val majorVersion = scratch.readSynchsafeInt()
            val tagLength = 10 + majorVersion
            // Only the first tag is copied in full and decoded; later tags are stepped over with
            // advancePeek, so their bodies are never read.
            if (metadata == null) {
                val id3Data = ByteArray(tagLength)
                System.arraycopy(
                    scratch.data,
                    0,
                    id3Data,
                    0,
                    10
                )
                input.peekFully(id3Data, 10, majorVersion, false)
                metadata = Id3TagDecoder(framePredicate).decode(tagLength, id3Data)
            } else {
                input.advancePeek(majorVersion, false)
            }
            // Example: tags whose bodies are 100 and 50 bytes add up to 110 + 60 = 170 bytes to
            // skip.
            bytesToSkip += tagLength
        }
        // The peek position is reset, then advanced by the total, so it ends just past every tag
        // found, or stays at 0 if there were none.
        input.peekPosition = 0
        input.advancePeek(bytesToSkip, false)
        return metadata
    }
}
