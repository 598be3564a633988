// The rest of CommonUtils: its members that call classes not in the build (Compose text
// units and modifiers, ExoPlayer, the DeFi tracking request, SAX attributes, R8-merged holders);
// CommonUtils.kt holds the rest. Each goes back as it compiles, then this file is deleted.
// The Compose unit conversions and modifiers, ExoPlayer's readExoLength and the SAX attribute helper are
// library code. fetchDefiTracking (app code, no caller in any file) waits for app.defi.ProtocolsRequestDto,
// app.callback.ResponseCallback and app.paths.PathJoiner (in no file).
package app.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.G_2
import app.callback.ResponseCallback
import app.collect.ItemList
import app.defi.ProtocolsRequestDto
import defi.DefiTotalCalculator
import app.entries.EntryValue
import app.fontscale.FontScaleConverter
import app.geometry.PackedSize
import app.holder.Function2Holder
import app.layers.StoryLayerContainer
import app.modifier.CombinedModifier
import app.modifier.EmptyModifier
import app.modifier.Modifier
import net.api.ApiClient
import app.numbers.NumberUtils
import app.outcome.Outcome
import app.outcome.OutcomeSource
import app.parser.ParseOptions
import app.parser.ParsedResult
import app.parser.ResponseParser
import app.paths.PathJoiner
import app.selection.isExplorerType
import app.size.SizePacker
import app.specs.IndexedSpec
import app.specs.NamedSpec
import app.style.Length
import app.style.LengthEm
import app.textunit.TextUnitBuilder
import app.units.Density
import app.units.TextUnit
import app.units.TextUnitType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.HashSet
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.xml.sax.Attributes

object CommonUtils {
    /**
     * Stores a new EntryValue on each call and replaces any earlier value for key.
     */
    fun HashMap<Any, Any>.putDefaultEntry(key: Function2Holder) {
        put(key, EntryValue(18))
    }




    /**
     * Chooses by type. If both are LengthEm, the result is a new LengthEm with to's value and to's
     * fraction, or from's fraction when to's is NaN. If only to is em, the result is to. If
     * neither is em, it is to.orElse { from }. If only from is em, it is from. For example, to
     * with a NaN fraction and from with 0.5 gives LengthEm(to.value, 0.5).
     */
    fun resolveLength(from: Length, to: Length): Length {
        val toIsEm = to is LengthEm
        val fromResolved = if (toIsEm && from is LengthEm) {
            val other = to as LengthEm
            val fallback = { from.fraction }
            val fraction = other.fraction
            val toSize = if (fraction.isNaN()) fallback() else fraction
            LengthEm(other.value, toSize)
        } else if (toIsEm && from !is LengthEm) {
            to
        } else if (toIsEm || from !is LengthEm) {
            to.orElse { from }
        } else {
            from
        }
        return fromResolved
    }


    /**
     * Feeds the first size bytes of body, from offset 0, to the parser with default options and
     * collects each emitted item in order into the returned result.
     */
    fun ResponseParser.parseBytes(body: ByteArray, size: Int): ParsedResult {
        val collected = ItemList.builder()
        this.parse(body, 0, size, ParseOptions.DEFAULT, { item -> collected.add(item) })
        return ParsedResult(collected.build())
    }


    /**
     * Both positive and negative infinity give Int.MAX_VALUE; finite values round to the nearest
     * int, so 2.5 px gives 3.
     */
    fun toIntPixels(density: Density, v: Float): Int {
        val px = density.toPx(v)
        return if (px.isInfinite()) Int.MAX_VALUE else Math.round(px)
    }


    /**
     * Other is compared by identity with the EmptyModifier singleton; when it matches, this is
     * returned without wrapping.
     */
    fun Modifier.combineModifiers(other: Modifier): Modifier {
        return if (other !== EmptyModifier.INSTANCE) CombinedModifier(this, other) else this
    }


    /**
     * Throws unless l1's unit type matches the constant. At font scales of 1.03 or more, the
     * converter found for the scale maps the value; with no converter, or below that threshold,
     * the value is multiplied by the scale. For example, 10 at scale 1.5 with no converter gives
     * 15.
     */
    fun spToDpValue(l1: Long, density: Density): Float {
        if (!TextUnitType.isEqual(TextUnit.type(l1), 4294967296L)) {
            throw IllegalStateException("Only Sp can convert to Px")
        }
        return if (density.fontScale >= 1.03f) {
            val translator = FontScaleConverter.find(density.fontScale)
            val sp = TextUnit.value(l1)
            if (translator == null) {
                density.fontScale * sp
            } else {
                translator.toDp(sp)
            }
        } else {
            TextUnit.value(l1) * density.fontScale
        }
    }


    /**
     * Converts the width and height separately with density.toDp and repacks them; the one special
     * constant passes through unconverted.
     */
    fun packedSizeToDp(l1: Long, density: Density): Long {
        return if (l1 != 9205357640488583168L) {
            SizePacker.pack(density.toDp(PackedSize.width(l1)), density.toDp(PackedSize.height(l1)))
        } else {
            9205357640488583168L
        }
    }


    /**
     * Applies the same unit check as spToDpValue, then converts to dp through the density and from
     * dp to pixels.
     */
    fun spToPx(l1: Long, density: Density): Float {
        if (!TextUnitType.isEqual(TextUnit.type(l1), 4294967296L)) {
            throw IllegalStateException("Only Sp can convert to Px")
        }
        return density.toPx(density.spToDp(l1))
    }


    /**
     * The high 32 bits are read as the first float and the low 32 bits as the second; each is
     * converted to pixels and repacked. The same constant as packedSizeToDp passes through.
     */
    fun packedSizeToPx(l1: Long, density: Density): Long {
        return if (l1 != 9205357640488583168L) {
            val x = density.toPx(Float.fromBits((l1 shr 32).toInt()))
            val y = density.toPx(Float.fromBits((l1 and 4294967295L).toInt()))
            NumberUtils.packFloats(x, y)
        } else {
            9205357640488583168L
        }
    }


    /**
     * Reverses spToDpValue: at scales of 1.03 or more a found converter gives the value; otherwise
     * f is divided by the scale, so 15 at scale 1.5 with no converter gives 10. The result carries
     * the same unit constant the sp conversions check.
     */
    fun dpToSp(density: Density, f: Float): Long {
        return if (density.fontScale >= 1.03f) {
            val converter = FontScaleConverter.find(density.fontScale)
            val sp = converter?.toSp(f) ?: (f / density.fontScale)
            TextUnitBuilder.create(sp, 4294967296L)
        } else {
            TextUnitBuilder.create(f / density.fontScale, 4294967296L)
        }
    }


    /**
     * Reads the "exo_len" bytes as a big-endian long, ByteBuffer's default order, and returns -1
     * when the value is absent. The cast fails if the state is not a PlaybackStateImpl, and fewer
     * than eight bytes throw on the read.
     */
    fun PlaybackState.readExoLength(): Long {
        return ((this as PlaybackStateImpl).values["exo_len"] as ByteArray?)?.let {
            ByteBuffer.wrap(it).long
        } ?: -1L
    }


    /**
     * Builds the URL from ApiClient.baseUrl joined with v1/explorer for explorer types or
     * v2/portfolios otherwise. It then adds "/defi/tracking" and a query built from the request
     * serialized to JSON. The coroutine stays suspended until the continuation handed to the
     * callback is resumed.
     */
    suspend fun DefiTotalCalculator.fetchDefiTracking(u: ProtocolsRequestDto, type: PortfolioSelectionType): Any? =
        suspendCoroutine<Any?> { continuation ->
            var url =
                PathJoiner.join(
                    ApiClient.baseUrl,
                    if (type.isExplorerType()) {
                        "v1/explorer"
                    } else {
                        "v2/portfolios"
                    }
                )
            url = "$url/defi/tracking"
            url += ApiClient.buildQuery(gson.toJson(u))
            ApiClient.instance.sendRequest(url, null, ResponseCallback(13, continuation, this@fetchDefiTracking))
        }


    /**
     * Divides before multiplying: n=3, f2=4, l5=10 gives 7.5 before rounding, and f2 of 0 hands
     * infinity or NaN to the rounding call.
     */
    fun scaleRound(n: Float, f2: Float, l5: Float): Int {
        return NumberUtils.roundToInt(n / f2 * l5)
    }


    /**
     * Looks up the local name at nameIdx through StoryLayerContainer.fromString and returns that
     * value's ordinal.
     */
    fun Attributes.getLocalNameOrdinal(nameIdx: Int): Int {
        return StoryLayerContainer.fromString(getLocalName(nameIdx)).ordinal
    }


    /**
     * Replaces any existing entry for key with a new IndexedSpec of a, b and holder.
     */
    fun putIndexedEntry(a: Int, b: Int, holder: Function2Holder, map: HashMap<Any, Any>, key: Int) {
        map.put(key, IndexedSpec(a, b, holder))
    }


    /**
     * Works like putIndexedEntry, but stores a NamedSpec under a string key.
     */
    fun putNamedEntry(
        b: Int,
        s: String,
        map: HashMap<Any, Any>,
        key: String
    ) {
        map.put(key, NamedSpec(b, s))
    }


    /**
     * Wraps the receiver in a new Outcome and passes it to callback straight away, on the calling
     * thread.
     */
    fun OutcomeSource.invokeWith(callback: (Outcome) -> Unit) {
        callback(Outcome(this))
    }


    fun Function2Holder.appendFourValues(a: String, b: String, c: String, d: String) {
        append(a)
        append(b)
        append(c)
        append(d)
    }
}
