// The rest of app.cache.BundleMapper (built: src/main/java/app/cache/BundleMapper.kt, kinds 0-15, the Realm column
// copies of RealmSchemaMigration, and 28, BillingManager's product details answer): kinds 16-27, library code
// R8 merged into the class: media3's Cue bundling (16/17), WorkManager's WorkInfo conversion (18/19), the installer-source
// strings (20-22), CameraX's PreviewView result (25) and Firebase's component registrars (26/27), with their interfaces
// (ComponentFactory, Function, ValueMapper, FramePredicate). No app class asks a BundleMapper for these kinds (the one
// namer, pending app/mapping/ModelMapper.2.kt, is media3's CueEncoder); they wait here.
package app.cache

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import androidx.camera.view.PreviewView
import app.arch.Function
import app.checks.Assertions
import app.components.ComponentContainer
import app.factories.ComponentFactory
import app.id3.FramePredicate
import app.mapping.ValueMapper
import app.platform.LibraryVersion
import app.platform.LibraryVersionRegistrar
import app.platform.UserAgentPublisher
import app.preview.PreviewResult
import app.schedule.Scheduling
import app.subtitle.CuesWithTiming
import app.text.Cue
import app.text.CustomSpanBundler
import app.text.HorizontalTextInVerticalContextSpan
import app.text.RubySpan
import app.text.TextEmphasisSpan
import app.work.Data
import app.work.PeriodicityInfo
import app.work.WorkInfo
import app.work.WorkState
import app.workmodel.WorkInfoPojo
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.abt.component.AbtRegistrar
import java.io.ByteArrayOutputStream
import java.util.Objects
import java.util.UUID

/**
 * One class serving many roles; kind picks the branch in each method. (Kinds 0–15 and 28 are in
 * BundleMapper.kt.) Kinds 16–19 pick apply conversions, 20–22 pick getInstallSource results, and 27 picks a
 * component.
 */
class BundleMapper(val kind: Int) :
    ComponentFactory<Any>,
    Function<Any?, Any?>,
    ValueMapper<Any?, Any?>,
    FramePredicate {

    // Accepts COMM and MLLT frames; in version 2 only the first three id characters count.
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
        id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) ||
            id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)

    /**
     * Dispatches on kind: 16 rebuilds a Cue from a Bundle, 17 turns a Cue into a Bundle, 18 gives
     * a start time, and 19 maps work records to WorkInfo objects. Any other kind returns the input
     * unchanged after a cast to PreviewResult, so a wrong input type throws ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            16 -> {
                val bundle = input as Bundle
                // A null text leaves the span list unread and yields a Cue without text.
                var text: CharSequence? = bundle.getCharSequence(Cue.FIELD_TEXT)
                if (text != null) {
                    val customSpans = bundle.getParcelableArrayList<Bundle>(Cue.FIELD_CUSTOM_SPANS)
                    if (customSpans != null) {
                        // text now points at the spannable, so the spans set below end up in the
                        // returned Cue.
                        val spannable = SpannableString.valueOf(text)
                        text = spannable
                        for (spanBundle in customSpans) {
                            val start = spanBundle.getInt(CustomSpanBundler.FIELD_START_INDEX)
                            val end = spanBundle.getInt(CustomSpanBundler.FIELD_END_INDEX)
                            val flags = spanBundle.getInt(CustomSpanBundler.FIELD_FLAGS)
                            // A span bundle without a type reads -1 and, like any type other than
                            // 1 to 3, is skipped without error.
                            val type = spanBundle.getInt(CustomSpanBundler.FIELD_TYPE, -1)
                            val data = spanBundle.getBundle(CustomSpanBundler.FIELD_BUNDLE)
                            when (type) {
                                // Ruby and emphasis spans need their data bundle; a missing bundle
                                // or missing ruby text throws NullPointerException instead of
                                // dropping the span.
                                1 -> spannable.setSpan(
                                    RubySpan(
                                        Objects.requireNonNull(data!!.getString(RubySpan.FIELD_TEXT)),
                                        data.getInt(RubySpan.FIELD_POSITION),
                                    ),
                                    start, end, flags,
                                )
                                2 -> spannable.setSpan(
                                    TextEmphasisSpan(
                                        data!!.getInt(TextEmphasisSpan.FIELD_MARK_SHAPE),
                                        data.getInt(TextEmphasisSpan.FIELD_MARK_FILL),
                                        data.getInt(TextEmphasisSpan.FIELD_POSITION),
                                    ),
                                    start, end, flags,
                                )
                                // Type 3 carries no data, matching the null bundle that kind 17
                                // writes for it.
                                3 -> spannable.setSpan(HorizontalTextInVerticalContextSpan(), start, end, flags)
                            }
                        }
                    }
                }

                val textAlignment = bundle.getSerializable(Cue.FIELD_TEXT_ALIGNMENT) as Layout.Alignment?
                val multiRowAlignment = bundle.getSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT) as Layout.Alignment?
                var bitmap = bundle.getParcelable<Bitmap>(Cue.FIELD_BITMAP_PARCELABLE)
                // A parcelled bitmap wins. The PNG bytes written by kind 17 are decoded only when
                // no bitmap was parcelled, and with neither present the cue has no bitmap.
                if (bitmap == null) {
                    val bitmapBytes = bundle.getByteArray(Cue.FIELD_BITMAP_BYTES)
                    bitmap = if (bitmapBytes != null) BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size) else null
                }

                // Missing values fall back to the unset dimension (-Float.MAX_VALUE) and unset type (Int.MIN_VALUE).
                val line: Float
                val lineType: Int
                // Line and line type are read only as a pair, so a bundle holding the line but not
                // its type falls back to both unset values.
                if (bundle.containsKey(Cue.FIELD_LINE) && bundle.containsKey(Cue.FIELD_LINE_TYPE)) {
                    line = bundle.getFloat(Cue.FIELD_LINE)
                    lineType = bundle.getInt(Cue.FIELD_LINE_TYPE)
                } else {
                    line = -Float.MAX_VALUE
                    lineType = Int.MIN_VALUE
                }
                val lineAnchor = if (bundle.containsKey(Cue.FIELD_LINE_ANCHOR)) bundle.getInt(Cue.FIELD_LINE_ANCHOR) else Int.MIN_VALUE
                val position = if (bundle.containsKey(Cue.FIELD_POSITION)) bundle.getFloat(Cue.FIELD_POSITION) else -Float.MAX_VALUE
                val positionAnchor = if (bundle.containsKey(Cue.FIELD_POSITION_ANCHOR)) bundle.getInt(Cue.FIELD_POSITION_ANCHOR) else Int.MIN_VALUE
                val textSize: Float
                val textSizeType: Int
                if (bundle.containsKey(Cue.FIELD_TEXT_SIZE) && bundle.containsKey(Cue.FIELD_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(Cue.FIELD_TEXT_SIZE)
                    textSizeType = bundle.getInt(Cue.FIELD_TEXT_SIZE_TYPE)
                } else {
                    textSizeType = Int.MIN_VALUE
                    textSize = -Float.MAX_VALUE
                }
                val size = if (bundle.containsKey(Cue.FIELD_SIZE)) bundle.getFloat(Cue.FIELD_SIZE) else -Float.MAX_VALUE
                val bitmapHeight = if (bundle.containsKey(Cue.FIELD_BITMAP_HEIGHT)) bundle.getFloat(Cue.FIELD_BITMAP_HEIGHT) else -Float.MAX_VALUE
                val windowColor: Int
                val hasWindowColor: Boolean
                // hasWindowColor records whether the key exists, because black is also a real
                // stored color and cannot mark absence.
                if (bundle.containsKey(Cue.FIELD_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(Cue.FIELD_WINDOW_COLOR)
                    hasWindowColor = true
                } else {
                    hasWindowColor = false
                    windowColor = Color.BLACK
                }
                // The flag counts only together with a stored color: a true flag with no color key
                // gives windowColorSet false and black.
                val windowColorSet = bundle.getBoolean(Cue.FIELD_WINDOW_COLOR_SET, false) && hasWindowColor
                val verticalType = if (bundle.containsKey(Cue.FIELD_VERTICAL_TYPE)) bundle.getInt(Cue.FIELD_VERTICAL_TYPE) else Int.MIN_VALUE
                // Shear defaults to 0 degrees, not to an unset marker.
                val shearDegrees = if (bundle.containsKey(Cue.FIELD_SHEAR_DEGREES)) bundle.getFloat(Cue.FIELD_SHEAR_DEGREES) else 0F
                // Arguments are positional, with textSizeType before textSize, so their order must
                // stay in step with Cue's constructor.
                return Cue(
                    text,
                    textAlignment,
                    multiRowAlignment,
                    bitmap,
                    line,
                    lineType,
                    lineAnchor,
                    position,
                    positionAnchor,
                    textSizeType,
                    textSize,
                    size,
                    bitmapHeight,
                    windowColorSet,
                    windowColor,
                    verticalType,
                    shearDegrees,
                )
            }
            17 -> {
                val cue = input as Cue
                val bundle = Bundle()
                val text = cue.text
                // Spans are written only for Spanned text; plain text gets just the text key.
                if (text != null) {
                    bundle.putCharSequence(Cue.FIELD_TEXT, text)
                    // Spans are gathered by class: ruby first, then emphasis, then
                    // horizontal-in-vertical. Each is tagged with the type number that kind 16
                    // switches on (1, 2, 3).
                    if (text is Spanned) {
                        val customSpans = ArrayList<Bundle>()
                        for (span in text.getSpans(0, text.length, RubySpan::class.java)) {
                            val spanBundle = Bundle()
                            spanBundle.putString(RubySpan.FIELD_TEXT, span.rubyText)
                            spanBundle.putInt(RubySpan.FIELD_POSITION, span.position)
                            customSpans.add(CustomSpanBundler.spanToBundle(text, span, 1, spanBundle))
                        }
                        for (span in text.getSpans(0, text.length, TextEmphasisSpan::class.java)) {
                            val spanBundle = Bundle()
                            spanBundle.putInt(TextEmphasisSpan.FIELD_MARK_SHAPE, span.markShape)
                            spanBundle.putInt(TextEmphasisSpan.FIELD_MARK_FILL, span.markFill)
                            spanBundle.putInt(TextEmphasisSpan.FIELD_POSITION, span.position)
                            customSpans.add(CustomSpanBundler.spanToBundle(text, span, 2, spanBundle))
                        }
                        for (span in text.getSpans(0, text.length, HorizontalTextInVerticalContextSpan::class.java)) {
                            customSpans.add(CustomSpanBundler.spanToBundle(text, span, 3, null))
                        }
                        // The list key is written only when at least one span was found, so kind
                        // 16 reads null and keeps the text as stored.
                        if (customSpans.isNotEmpty()) {
                            bundle.putParcelableArrayList(Cue.FIELD_CUSTOM_SPANS, customSpans)
                        }
                    }
                }

                // All remaining fields are always written, unset values included, so a round trip
                // through kind 16 restores them instead of using its defaults. Because the window
                // color key is always present, windowColorSet there equals the stored flag.
                bundle.putSerializable(Cue.FIELD_TEXT_ALIGNMENT, cue.textAlignment)
                bundle.putSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment)
                bundle.putFloat(Cue.FIELD_LINE, cue.line)
                bundle.putInt(Cue.FIELD_LINE_TYPE, cue.lineType)
                bundle.putInt(Cue.FIELD_LINE_ANCHOR, cue.lineAnchor)
                bundle.putFloat(Cue.FIELD_POSITION, cue.position)
                bundle.putInt(Cue.FIELD_POSITION_ANCHOR, cue.positionAnchor)
                bundle.putInt(Cue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType)
                bundle.putFloat(Cue.FIELD_TEXT_SIZE, cue.textSize)
                bundle.putFloat(Cue.FIELD_SIZE, cue.size)
                bundle.putFloat(Cue.FIELD_BITMAP_HEIGHT, cue.bitmapHeight)
                bundle.putBoolean(Cue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet)
                bundle.putInt(Cue.FIELD_WINDOW_COLOR, cue.windowColor)
                bundle.putInt(Cue.FIELD_VERTICAL_TYPE, cue.verticalType)
                bundle.putFloat(Cue.FIELD_SHEAR_DEGREES, cue.shearDegrees)

                // Bitmaps go in as PNG bytes, never as a parcelable, so kind 16 takes its decode
                // path for them.
                val bitmap = cue.bitmap
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    // PNG is lossless and ignores the quality value. compress returns false on
                    // failure, and that result is handed to checkState.
                    Assertions.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
                    bundle.putByteArray(Cue.FIELD_BITMAP_BYTES, stream.toByteArray())
                }
                return bundle
            }
            18 -> {
                // The input must be a CuesWithTiming; the result is a boxed Long.
                val startTimeUs = (input as CuesWithTiming).startTimeUs
                // An unset start time (Long.MIN_VALUE + 1) counts as zero.
                return if (startTimeUs == -9223372036854775807L) 0L else startTimeUs
            }
            // A null list maps to null and an empty list to an empty list; otherwise each record
            // becomes one WorkInfo, in the same order.
            19 -> {
                @Suppress("UNCHECKED_CAST")
                return (input as List<WorkInfoPojo>?)?.map {
                    // Only the first progress entry is used; with none, progress is Data.EMPTY.
                    val progress = if (it.progress.isNotEmpty()) it.progress[0] as Data else Data.EMPTY
                    // A malformed id string makes UUID.fromString throw IllegalArgumentException,
                    // which aborts the whole mapping.
                    val id = UUID.fromString(it.id)
                    // Copying into a HashSet drops duplicate tags.
                    val tags = HashSet(it.tags)
                    // A zero interval marks one-time work with no periodicity. For example, an
                    // interval of 900000 with a flex of 300000 gives PeriodicityInfo(900000,
                    // 300000).
                    val periodicityInfo = if (it.intervalDuration != 0L) {
                        PeriodicityInfo(it.intervalDuration, it.flexDuration)
                    } else {
                        null
                    }
                    // A next run time is computed only for enqueued work, and every other state
                    // gets Long.MAX_VALUE. Inside this branch the first argument reduces to
                    // runAttemptCount > 0, and the seventh flags periodic work.
                    val nextScheduleTime = if (it.state == WorkState.ENQUEUED) {
                        Scheduling.calculateNextRunTime(
                            it.state == WorkState.ENQUEUED && it.runAttemptCount > 0,
                            it.runAttemptCount,
                            it.backoffPolicy,
                            it.backoffDelayDuration,
                            it.lastEnqueueTime,
                            it.periodCount,
                            it.intervalDuration != 0L,
                            it.initialDelay,
                            it.flexDuration,
                            it.intervalDuration,
                            it.nextScheduleTimeOverride,
                        )
                    } else {
                        Long.MAX_VALUE
                    }
                    WorkInfo(
                        id,
                        it.state,
                        tags,
                        it.output,
                        progress,
                        it.runAttemptCount,
                        it.generation,
                        it.constraints,
                        it.initialDelay,
                        periodicityInfo,
                        nextScheduleTime,
                        it.stopReason,
                    )
                }
            }
            else -> return input as PreviewResult?
        }
    }

    /**
     * Returns a string chosen by kind: 20 gives the target SDK, 21 the minimum SDK, 22 a device
     * type, and any other kind a value derived from the installer package name. Each path returns
     * an empty string when it has nothing to report.
     */
    fun getInstallSource(context: Context): String {
        when (kind) {
            20 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                // For example, an app targeting API 34 yields "34".
                return if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            21 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an
                // empty string.
                return if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                    applicationInfo.minSdkVersion.toString()
                } else {
                    ""
                }
            }
            22 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // Features are checked in a fixed order and the first match wins, so a device
                // reporting both television and watch yields "tv". Automotive is checked only from
                // API 23 and embedded only from API 26.
                return if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                    "tv"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    "watch"
                } else if (sdkInt >= 23 && context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    "auto"
                } else if (sdkInt >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                    "embedded"
                } else {
                    ""
                }
            }
            else -> {
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                // A null installer name yields an empty string and skips
                // FirebaseCommonRegistrar.a.
                return if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
    }

    /**
     * Kind 27 delegates to AbtRegistrar.a. Any other kind builds a UserAgentPublisher from every
     * LibraryVersion component in the container plus the single shared LibraryVersionRegistrar.
     */
    override fun create(container: ComponentContainer): Any {
        return when (kind) {
            27 -> AbtRegistrar.a(container)
            else -> {
                val versions = container.setOf(LibraryVersion::class.java)
                // Lazily creates the shared registrar with double-checked locking.
                var registrar = LibraryVersionRegistrar.instance
                if (registrar == null) {
                    synchronized(LibraryVersionRegistrar::class.java) {
                        // Reading again under the lock stops two threads that both saw null from
                        // each creating a registrar and overwriting the other's.
                        registrar = LibraryVersionRegistrar.instance
                        if (registrar == null) {
                            registrar = LibraryVersionRegistrar(0)
                            LibraryVersionRegistrar.instance = registrar
                        }
                    }
                }
                // Each call makes a new publisher, while the registrar behind it is shared by all
                // calls.
                UserAgentPublisher(versions, registrar)
            }
        }
    }

    /**
     * Builds kind 25, whose apply passes its input through unchanged.
     */
    constructor(view: PreviewView) : this(25)
}
