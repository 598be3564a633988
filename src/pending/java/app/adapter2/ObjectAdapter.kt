/*
 * Wraps one delegate object and an integer type code, and implements many unrelated interfaces by
 * casting that delegate to whatever concrete type each method needs and forwarding the call. The
 * secondary constructors choose the delegate from their arguments and fix the type code, so a
 * given instance can only serve the methods whose cast matches what its constructor supplied; any
 * other method fails with a ClassCastException. Among the paths are DTO-to-model mapping, grid
 * scroll queries, recursive value writing through writeValue, writeCollection and writeMap,
 * copying a stream into a file with a pooled buffer, pie chart hit testing, ContentInfo builder
 * setters and Parcel encoding of text units.
 */
package app.adapter2

import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentProviderClient
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import androidx.compose.foundation.lazy.layout.m_2
import animation.DecaySpec
import animation.animationStateOf
import audio.AudioRenderer
import audio.DispatchTask
import builtins.CustomizedBuiltIns
import callbacks.ActionCallback
import app.category.CategoryCoinModel
import change.ChangeCalculator
import chartdata.EntrySet
import chartdata.PieContent
import charts.RadialChart
import chartstate.ChartState
import chart.model.ChartType
import chartview.ChartViewModel
import coil.compose.AsyncImagePainter
import collection.ObjectVector
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.home.new_home.models.model.AdditionalDataModel
import com.fenmetix.crypto.portfolio_analytics.models.model.FieldModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import compat.ApiHelper
import dates.DateUtils
import descriptors.ClassDeclaration
import descriptors.ClassifierDeclaration
import discover.mapper.DiscoverItemMapper
import app.discover.DiscoverGroupItemDTO
import app.dispatch3.DispatchingLambda
import elements.Element
import encoding.DataEncoder
import encoding.EncodeOptions
import fields.FieldDto
import analytics.model.FieldType
import fonts.ProviderQuery
import gestures.ScrollingScope
import gestures.ViewRequest
import graph.NeighborSource
import grid.GridScrollState
import helpers.Checks
import helpers.NumberFormats
import highlight.ChartHighlight
import highlight.ChartHighlighter
import app.portfolio5.AdditionalDataDto
import homedto.AdditionalDataTypeDto
import homemodel.AdditionalDataType
import imaging.DrawableTarget
import instrumentation.FileStreamFactory
import io.sentry.B0_2
import io.sentry.E1_2
import io.sentry.L0_2
import io.sentry.T_2
import io.sentry.V1_2
import io.sentry.X0_2
import io.sentry.Y0_2
import io.sentry.a0_2
import io.sentry.l2_2
import io.sentry.w1_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.URI
import java.util.Arrays
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.Vector
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray
import javaclasses.LazyJavaClass
import jobs.ChildJobEvent
import jobs.JobController
import jobs.JobEvent
import jobs.JobListener
import jsonio.StreamObjectWriter
import kotlinx.coroutines.CancellableContinuation
import loading.Loader
import loading.LoaderFactory
import loading.LoaderRegistry
import loading.OpenerLoader
import loading.ResourceLoader
import loading.StreamOpener
import logs.LogUtils
import mapper.FieldValueFormatter
import app.mapper.ModelMapper
import mapping.AdditionalDataMapper
import medialog.MediaLog
import model.MappableDto
import model.UserCurrency
import outbox.OutboxTask
import paths.PathValidator
import pools.BufferPool
import reflection.ReflectionSerializer
import scheduling.Scheduler
import selection.ValueSelectionListener
import snapping.SnapApproach
import snapping.SnapResult
import snapping.StepCallback
import snapping.animateDecay
import support.TypedHolder
import textunits.TextUnitTypes
import textunits.TextUnits
import viewcompat.ContentBuilder
import viewcompat.ContentInfoWrapper
import viewcompat.InsetsControllerImpl
import wrapping.WrappedLoader

/**
 * The runtime type of delegate must match the cast made by each method called on this instance. Of
 * the methods, only createLoader branches on type; the Byte constructor also uses it to choose the
 * delegate.
 */
class ObjectAdapter(@JvmField val delegate: Any?, @JvmField val type: Int) : DrawableTarget, ActionCallback,
    SnapApproach, w1_2, m_2, ProviderQuery, JobListener, ModelMapper, ChartHighlighter, ContentBuilder,
    NeighborSource, LoaderFactory, DataEncoder, ValueSelectionListener {

    /**
     * The marker only selects this overload, and delegate stays null. Of the methods, only query
     * and close handle a null delegate without failing.
     */
    constructor(marker: Char, type: Int) : this(null, type)

    /**
     * Supplies the ReflectionSerializer that writeValue falls back on for types it has no branch
     * for.
     */
    constructor(maxDepth: Int) : this(ReflectionSerializer(maxDepth), 5)

    /**
     * The marker only selects this overload, and type alone chooses the delegate. For example, 18
     * gives the empty Vector used by addElement and 23 gives the StreamOpener used by
     * createLoader. Any value not listed gives an ObjectVector over a 16-slot array, which
     * resumeAllRequests and cancelRequests expect.
     */
    constructor(marker: Byte, type: Int) : this(
        when (type) {
            7 -> io.sentry.android.core.A_2(L0_2.a)
            8 -> io.sentry.util.e_2(E1_2(12))
            18 -> Vector<Any?>()
            23 -> StreamOpener(7)
            28 -> io.sentry.android.replay.util.a_2(18)
            else -> ObjectVector(arrayOfNulls<ViewRequest>(16))
        },
        type
    )

    /**
     * On API 30 and above the view is stored in an InsetsControllerImpl. On lower levels it is
     * held in a TypedHolder instead.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl(view, 13).also { it.view = view }
        } else {
            TypedHolder(view, 13)
        },
        17
    )

    /**
     * Wraps an existing controller directly, with no SDK level check here.
     */
    constructor(controller: WindowInsetsController) : this(
        InsetsControllerImpl(null, 13).also { it.controller = controller },
        17
    )

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri, and
     * query then returns null. A client that was acquired is only released by close, so callers
     * must call it.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        12
    )

    /**
     * The builder stored here is what setLinkUri, setFlags, setExtras and build cast delegate back
     * to.
     */
    constructor(clip: ClipData, source: Int) : this(ApiHelper.newContentInfoBuilder(clip, source), 16)

    fun toAdditionalDataModel(
        dto: AdditionalDataDto,
        mapper: ModelMapper,
        type: AdditionalDataTypeDto
    ): AdditionalDataModel<*> {
        val title = dto.title
        delegate as AdditionalDataMapper
        val additionalType = try {
            // valueOf throws IllegalArgumentException for a name the model enum lacks, so any
            // unknown DTO type becomes Other instead of failing.
            AdditionalDataType.valueOf(type.name)
        } catch (e: IllegalArgumentException) {
            AdditionalDataType.Other
        }
        // A null item list gives an empty list. Each mapped item must be an IModel, or the cast
        // throws.
        val items = dto.items?.map { mapper.map(it) as IModel } ?: emptyList()
        return AdditionalDataModel(title, additionalType, items)
    }

    /**
     * Only type codes 23 and 24 get dedicated loaders. Any other code casts delegate to a_2, which
     * the Byte constructor supplies for type 28.
     */
    override fun createLoader(registry: LoaderRegistry): Loader {
        when (type) {
            23 -> {
                val opener = delegate as StreamOpener
                return OpenerLoader(opener, 1)
            }
            24 -> {
                // For type 24 the delegate must be Resources, and the registry must already
                // provide a Uri-to-InputStream loader for ResourceLoader to wrap.
                val uriLoader = registry.loaderFor(Uri::class.java, InputStream::class.java)
                val resources = delegate as Resources
                return ResourceLoader(resources, uriLoader)
            }
            else -> return WrappedLoader(delegate as io.sentry.android.replay.util.a_2)
        }
    }

    fun toFieldModel(dto: FieldDto): FieldModel {
        val formatter = delegate as FieldValueFormatter
        // The formatter returns a pair. The second part is the display text, and the first part is
        // passed through as FieldModel's sixth argument.
        val formatted = formatter.format(dto.value, dto.type)
        val formattedValue = formatted.second
        val extraValue = dto.extraValue
        // The extra value, when present, is shown instead of the value and the value moves to second place
        val displayValue = extraValue?.let { formatter.format(it, dto.type).second } ?: formattedValue
        // For example, value 10 with extraValue 12 shows formatted 12 with formatted 10
        // underneath. With no extraValue it shows formatted 10 and the secondary value is null.
        val secondaryValue = if (dto.extraValue != null) formattedValue else null
        val isAddress = dto.type == FieldType.Address
        return FieldModel(
            dto.key,
            dto.title,
            dto.value,
            displayValue,
            secondaryValue,
            formatted.first,
            isAddress,
            dto.type == FieldType.Address
        )
    }

    /**
     * Keeps the group's item order and skips every item the mapper turns into null.
     */
    fun toDiscoverItems(group: DiscoverGroupItemDTO): ArrayList<DiscoverItemModel> {
        val list = ArrayList<DiscoverItemModel>()
        for (item in group.items) {
            val model = (delegate as DiscoverItemMapper).toModel(item)
            if (model != null) {
                list.add(model)
            }
        }
        return list
    }

    /**
     * Converts price and market cap by rate, computes the change through the delegate, and writes
     * all four results back onto the same model instance.
     */
    fun updateCategoryCoin(
        categoryCoinModel: CategoryCoinModel,
        rate: Double,
        currency: UserCurrency,
        currencySymbol: String,
        firstPrice: Double?,
        secondPrice: Double?
    ) {
        // For example, price 2.0 at rate 1.5 formats 3.0 in the user's currency.
        val formattedPrice = NumberFormats.formatPrice(categoryCoinModel.price * rate, currency)
        val marketCap = categoryCoinModel.marketCap
        // A null or non-positive market cap shows "-". A formatter that returns null shows an
        // empty string.
        val formattedMarketCap = if (marketCap != null && marketCap > 0.0) {
            NumberFormats.formatAmount(marketCap * rate, currency) ?: ""
        } else {
            "-"
        }
        val change = (delegate as ChangeCalculator).calculateChange(
            currencySymbol,
            categoryCoinModel.changes,
            firstPrice,
            secondPrice
        )
        val formattedChange = NumberFormats.formatPercent(change, true)
        categoryCoinModel.formattedPrice = formattedPrice
        categoryCoinModel.formattedMarketCap = formattedMarketCap
        categoryCoinModel.formattedChange = formattedChange
        categoryCoinModel.change = change
    }

    /**
     * Always logs first. The dispatch to listeners only happens when the dispatcher's b field
     * holds a Handler; otherwise the error goes no further than the log.
     */
    fun onAudioSinkError(e: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (delegate as AudioRenderer).eventDispatcher
        val handler = dispatcher.b as Handler?
        if (handler != null) {
            handler.post(DispatchTask(dispatcher, e, 1))
        }
    }

    /**
     * Returns the main-axis offset of the item at index, or 0 when nothing is visible.
     */
    override fun G(index: Int): Float {
        val state = delegate as GridScrollState
        val layoutInfo = state.layoutInfo()
        if (layoutInfo.visibleItems.isEmpty()) {
            return 0.0f
        }
        val items = layoutInfo.visibleItems
        val item = items.find { it.index == index }
        return if (item == null) {
            // Target not visible: estimate from the average visible item size plus spacing
            var totalSize = 0
            for (i in items.indices) {
                totalSize += items[i].mainAxisSize
            }
            // This uses integer division. For example, visible sizes 100, 100 and 110 give 310 / 3
            // = 103, and with spacing 8 the average is 111. For index 10, first visible index 4
            // and first visible offset 20, the result is 6 * 111 - 20 = 646.
            val averageSize = totalSize / items.size + layoutInfo.mainAxisSpacing
            ((index - state.firstVisibleIndex()) * averageSize).toFloat() - state.firstVisibleOffset()
        } else {
            item.offset.toFloat()
        }
    }

    /**
     * Resumes every stored continuation with Unit in vector order, then empties the vector.
     */
    fun resumeAllRequests() {
        var index = 0
        val requests = delegate as ObjectVector
        // With an empty vector last is -1, so the loop is skipped and only clear runs.
        val last = IntRange(0, requests.size - 1).last
        if (last >= 0) {
            while (true) {
                (requests.content[index] as ViewRequest).continuation.resumeWith(Result.success(Unit))
                if (index == last) {
                    break
                } else {
                    index++
                }
            }
        }
        requests.clear()
    }

    /**
     * Branch order matters. Char and String are tested before the generic cases, Collection before
     * arrays, and enums after every specific type. Values of any kind not listed are first
     * converted by the ReflectionSerializer and then written again by recursion.
     */
    @Throws(IOException::class)
    fun writeValue(writer: X0_2, context: T_2, instance: Any?) {
        when {
            instance == null -> ((writer as StreamObjectWriter).writer as io.sentry.vendor.gson.stream.c_2).i()
            instance is Char -> (writer as StreamObjectWriter).writeString(instance.toString())
            instance is String -> (writer as StreamObjectWriter).writeString(instance)
            instance is Boolean -> (writer as StreamObjectWriter).writeBoolean(instance)
            instance is Number -> (writer as StreamObjectWriter).writeNumber(instance)
            // If formatting the date throws, the error is logged through context at ERROR and the
            // same call as the null branch is written in its place. The TimeZone branch below
            // follows the same pattern.
            instance is Date -> try {
                val dateStr = DateUtils.formatTimestamp(instance)
                (writer as StreamObjectWriter).writeString(dateStr)
            } catch (e: Exception) {
                context.g(V1_2.ERROR, "Error when serializing Date", e)
                ((writer as StreamObjectWriter).writer as io.sentry.vendor.gson.stream.c_2).i()
            }

            instance is TimeZone -> try {
                val timeZoneStr = instance.id
                (writer as StreamObjectWriter).writeString(timeZoneStr)
            } catch (e: Exception) {
                context.g(V1_2.ERROR, "Error when serializing TimeZone", e)
                ((writer as StreamObjectWriter).writer as io.sentry.vendor.gson.stream.c_2).i()
            }

            instance is B0_2 -> instance.serialize(writer, context)
            instance is Collection<*> -> writeCollection(writer, context, instance)
            instance.javaClass.isArray -> writeCollection(writer, context, (instance as Array<*>).asList())
            instance is Map<*, *> -> writeMap(writer, context, instance)
            instance is Locale -> (writer as StreamObjectWriter).writeString(instance.toString())
            // The ints are copied one by one into a list so that writeCollection can write them as
            // an ordinary array.
            instance is AtomicIntegerArray -> {
                val length = instance.length()
                val collection = ArrayList<Int>(length)
                for (i in 0 until length) {
                    collection.add(instance.get(i))
                }
                writeCollection(writer, context, collection)
            }

            instance is AtomicBoolean -> (writer as StreamObjectWriter).writeBoolean(instance.get())
            instance is URI -> (writer as StreamObjectWriter).writeString(instance.toString())
            instance is InetAddress -> (writer as StreamObjectWriter).writeString(instance.toString())
            instance is UUID -> (writer as StreamObjectWriter).writeString(instance.toString())
            instance is Currency -> (writer as StreamObjectWriter).writeString(instance.toString())
            // The Calendar is first turned into a map by c_2.a, then written as an object.
            instance is Calendar -> writeMap(writer, context, io.sentry.util.c_2.a(instance))
            instance.javaClass.isEnum -> (writer as StreamObjectWriter).writeString(instance.toString())
            else -> try {
                val obj = (delegate as ReflectionSerializer).serialize(context, instance)
                writeValue(writer, context, obj)
            } catch (e: Exception) {
                context.g(V1_2.ERROR, "Failed serializing unknown object.", e)
                (writer as StreamObjectWriter).writeString("[OBJECT]")
            }
        }
    }

    override fun J(logger: T_2, path: String): Boolean {
        return PathValidator.isValidPath(logger, path)
    }

    override fun K(): Int {
        return (delegate as GridScrollState).firstVisibleIndex()
    }

    /**
     * Writes the collection as an array by opening it on the underlying c_2 writer, writing each
     * element through writeValue and closing it with ']'.
     */
    @Throws(IOException::class)
    fun writeCollection(writer: X0_2, context: T_2, value: Collection<*>) {
        val writer1 = writer as StreamObjectWriter
        val writer2 = writer1.writer as io.sentry.vendor.gson.stream.c_2
        writer2.r()
        writer2.b()
        // Opens a JSON array: grows the state stack if full, pushes the array state and writes '['
        val depth = writer2.c
        val stack = writer2.b
        if (depth == stack.size) {
            // The state stack doubles when full. For example, depth 32 with a 32-slot stack grows
            // to 64 slots before the push.
            writer2.b = Arrays.copyOf(stack, depth * 2)
        }
        // Stores state 1 at the current depth, then increments the depth.
        writer2.b[writer2.c++] = 1
        writer2.a.write(91)
        // Each element goes through writeValue, so nested collections and maps recurse back into
        // this method or writeMap.
        value.forEach {
            writeValue(writer, context, it)
        }
        (writer1.writer as io.sentry.vendor.gson.stream.c_2).e(1, ']', 2)
    }

    @Throws(IOException::class)
    fun writeMap(writer: X0_2, context: T_2, value: Map<*, *>) {
        val writer1 = writer as StreamObjectWriter
        writer1.beginObject()
        value.keys.forEach { key ->
            if (key is String) {
                writer1.name(key)
                writeValue(writer1, context, value[key])
            }
        }
        writer1.endObject()
    }

    /**
     * Maps each supertype's original declaration to a Java class. Supertypes that are not class
     * declarations, and classes findJavaClass returns null for, are dropped by mapNotNull. The
     * current value must be a ClassDeclaration.
     */
    override fun neighbors(current: Any): Iterable<LazyJavaClass> {
        val declaration: ClassifierDeclaration = current as ClassDeclaration
        val builtIns = delegate as CustomizedBuiltIns
        return declaration.typeConstructor().supertypes().mapNotNull { supertype ->
            val classDeclaration = supertype.typeConstructor().declaration()?.original() as? ClassDeclaration
            if (classDeclaration != null) builtIns.findJavaClass(classDeclaration) else null
        }
    }

    override suspend fun approach(
        scope: ScrollingScope,
        offset: Float,
        velocity: Float,
        onAnimationStep: StepCallback
    ): SnapResult {
        // The decay starts from value 0 with the given velocity, using the delegate as its decay
        // spec.
        return animateDecay(scope, offset, animationStateOf(0.0f, velocity), delegate as DecaySpec, onAnimationStep)
    }

    override fun c(): Int {
        return (delegate as GridScrollState).layoutInfo().totalItemsCount
    }

    /**
     * Releases the provider client. When the delegate is null, nothing happens.
     */
    override fun close() {
        (delegate as ContentProviderClient?)?.release()
    }

    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(io.sentry.android.replay.util.a_2((delegate as ContentInfo.Builder).build()))
    }

    /**
     * Returns null for a touch outside the chart radius or past the known slices. Otherwise it
     * returns a highlight for the slice under the touch.
     */
    override fun highlightAt(x: Float, y: Float): ChartHighlight? {
        val chart = delegate as RadialChart
        if (chart.distanceToCenter(x, y) > chart.radius) {
            return null
        }

        var angle = chart.angleForPoint(x, y)

        if (chart is PieChart) {
            angle /= 1.0f
        }

        val pieChart = chart as PieChart

        // The touch angle is made relative to the chart rotation and brought into [0, 360). For
        // example, angle 30 with rotation 270 gives -240, then 120.
        var j = angle - pieChart.rotationAngle

        while (j < 0f) {
            j += 360f
        }

        val angleMod = j % 360f

        // Picks the first position in pieChart.M whose value exceeds the normalized angle. If none
        // does, -1 leads to null.
        val index = pieChart.M.indexOfFirst {
            it > angleMod
        }

        if (index >= 0) {
            val data = chart.data
            val dataSets = data.dataSets
            val largest = if (dataSets != null && !dataSets.isEmpty()) {
                var largestSet = dataSets[0]
                for (dataSet in dataSets) {
                    if ((dataSet as EntrySet).entries.size > (largestSet as EntrySet).entries.size) {
                        largestSet = dataSet
                    }
                }
                largestSet
            } else {
                null
            }

            // The index must be below the entry count of the largest data set. The entry is then
            // read from the pie data set, and the highlight stores the index as x and the entry's
            // y as y.
            if (index < (largest as EntrySet).entries.size) {
                val dataSet = (pieChart.data as PieContent).dataSet()
                val entry = dataSet.entryAt(index)
                return ChartHighlight(index.toFloat(), entry.y, x, y, 0, dataSet.axis)
            }
        }
        return null
    }

    override fun setLinkUri(linkUri: Uri?) {
        ApiHelper.setLinkUri(delegate as ContentInfo.Builder, linkUri)
    }

    /**
     * A null is passed to the scheduler when the event is not a ChildJobEvent. The callback
     * carries the original event.
     */
    override fun onJobEvent(event: JobEvent) {
        val controller = delegate as JobController
        val tracker = controller.tracker
        val childEvent = event as? ChildJobEvent
        val callback = DispatchingLambda(event, 19)
        (tracker.value as Scheduler).schedule(childEvent, callback)
    }

    override fun setFlags(flags: Int) {
        ApiHelper.setFlags(delegate as ContentInfo.Builder, flags)
    }

    /**
     * Copies the input stream into the file through a 64 KiB buffer taken from the pool. Returns
     * true on success, and false when an IOException is logged at debug level. The input stream is
     * left open for the caller.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val bufferPool = delegate as BufferPool
        val buffer = bufferPool.get(65536, ByteArray::class.java) as ByteArray
        var output: OutputStream? = null
        try {
            try {
                output = FileStreamFactory.create(FileOutputStream(file), file)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    } else {
                        output.write(buffer, 0, read)
                    }
                }
                output.close()
                return true
            } catch (e: IOException) {
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
                }
                return false
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            bufferPool.put(buffer)
        }
    }

    /**
     * Invokes the delegate function and discards its result.
     */
    override fun onAction() {
        (delegate as Function0<*>).invoke()
    }

    /**
     * Returns 0 when no item is visible, which is the same value as a visible item at index 0.
     */
    override fun l(): Int {
        return (delegate as GridScrollState).layoutInfo().visibleItems.lastOrNull()?.index ?: 0
    }

    /**
     * Expects the Vector delegate that the Byte constructor creates for type 18.
     */
    fun addElement(element: Element) {
        (delegate as Vector<Any?>).addElement(element)
    }

    /**
     * The listener is notified first when it is set. The null highlight and the clear signal are
     * posted in every case.
     */
    override fun onNothingSelected() {
        val viewModel = delegate as ChartViewModel
        val listener = viewModel.listener

        if (listener != null) {
            listener.onCleared()
        }

        viewModel.highlightEvent.post(null)
        viewModel.clearEvent.post(Unit)
    }

    override fun onError(error: Drawable?) {
    }

    /**
     * The painter's Loading state carries a converted placeholder painter only when a placeholder
     * drawable is given, and null otherwise.
     */
    override fun onStart(placeholder: Drawable?) {
        val painter = delegate as AsyncImagePainter
        val placeholderPainter = when {
            placeholder != null -> painter.j(placeholder)
            else -> null
        }

        painter.k(AsyncImagePainter.State.Loading(placeholderPainter))
    }

    override fun onSuccess(result: Drawable) {
    }

    /**
     * Accepts only FieldDto and hands it to toFieldModel.
     */
    override fun map(dto: MappableDto): Any {
        return toFieldModel(dto as FieldDto)
    }

    /**
     * Both arguments are checked first. An outbox task is only built when the delegate yields a
     * path that PathValidator accepts. A null or rejected path logs an error and returns null.
     */
    override fun q(scopes: a0_2, options: l2_2): OutboxTask? {
        Checks.requireNonNull(scopes, "Scopes are required")
        Checks.requireNonNull(options, "SentryOptions is required")
        val outboxPath = (delegate as io.sentry.android.core.m_2).a()
        if (outboxPath != null && PathValidator.isValidPath(options.logger, outboxPath)) {
            // The envelope sender takes its reader, serializer, logger, flush timeout and queue
            // size from options.
            val envelopeSender = Y0_2(
                scopes,
                options.envelopeReader,
                options.serializer,
                options.logger,
                options.flushTimeoutMillis,
                options.maxQueueSize
            )
            return OutboxTask(options.logger, outboxPath, envelopeSender, File(outboxPath))
        } else options.logger.k(V1_2.ERROR, "No outbox dir path is defined in options.")
        return null
    }

    /**
     * The selection is fixed to "query = ?", so selectionArgs must supply exactly the value for
     * that placeholder. A RemoteException is logged and gives null, while other exceptions
     * propagate.
     */
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = when (val value = delegate) {
            null -> return null
            else -> value as ContentProviderClient
        }

        try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            LogUtils.warn("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    /**
     * The continuations are copied into an array before any is cancelled, so the loop does not
     * read the vector while cancellation runs. The cancellations are expected to empty the vector;
     * if any request remains, this method throws.
     */
    fun cancelRequests(exception: CancellationException) {
        val requests = delegate as ObjectVector
        val size = requests.size
        val continuations = Array<CancellableContinuation<*>>(size) { i ->
            (requests.content[i] as ViewRequest).continuation
        }
        for (i in 0 until size) {
            continuations[i].cancel(exception)
        }
        if (!requests.isEmpty()) {
            throw IllegalStateException("uncancelled requests present")
        }
    }

    override fun setExtras(extras: Bundle) {
        ApiHelper.setExtras(delegate as ContentInfo.Builder, extras)
    }

    /**
     * The selection signal is posted first. The listener then receives the entry's data only when
     * it is non-null, and the highlight is forwarded only while the current chart type is LINE.
     */
    override fun onValueSelected(data: Entry?, highlight: ChartHighlight?) {
        val viewModel = delegate as ChartViewModel

        viewModel.selectionEvent.post(Unit)

        when (val value = data?.data) {
            null -> {}
            else -> viewModel.listener?.onSelected(value)
        }

        when {
            (viewModel.chartState.current() as ChartState?)?.chartType == ChartType.LINE ->
                viewModel.highlightEvent.post(highlight)
            else -> Unit
        }
    }

    override fun u(index: Int, scrollOffset: Int) {
        (delegate as GridScrollState).snapTo(index, scrollOffset)
    }

    /**
     * The check runs only on API levels O through P, where the calling package must equal the
     * provider's own package. A null caller is rejected as well. On other levels the method does
     * nothing, and a provider without a context throws at the non-null assertion.
     */
    fun checkGrantUriPermission(context: ContentProvider) {
        delegate as io.sentry.android.core.A_2
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.P) {
            val callingPackage = context.callingPackage
            val packageName = context.context!!.packageName
            if (callingPackage == null || callingPackage != packageName) {
                throw SecurityException("Provider does not allow for granting of Uri permissions")
            }
        }
    }

    override fun w(): Int {
        return (delegate as GridScrollState).firstVisibleOffset()
    }

    fun writeByte2(value: Byte) {
        (delegate as Parcel).writeByte(value)
    }

    fun writeFloat2(value: Float) {
        (delegate as Parcel).writeFloat(value)
    }

    // Writes the unit type as a byte code, then the value unless the type is 0
    fun encodeTextUnit(textUnit: Long) {
        // The code is 1 or 2 only for the two raw types listed. Every other raw type, including 0,
        // gives 0.
        val unitType = TextUnits.rawType(textUnit)
        val unspecified = TextUnitTypes.isSame(unitType, 0L)
        val typeCode = when {
            !unspecified -> when {
                TextUnitTypes.isSame(unitType, 4294967296L) -> 1
                TextUnitTypes.isSame(unitType, 8589934592L) -> 2
                else -> 0
            }

            else -> 0
        }

        writeByte2(typeCode.toByte())

        // The float is written for any nonzero raw type, so a reader must read the code byte and
        // then decide from the unit whether a float follows.
        if (!TextUnitTypes.isSame(TextUnits.rawType(textUnit), 0L)) {
            writeFloat2(TextUnits.value(textUnit))
        }
    }
}
