/*
 * Builds portfolio chart data from history responses and computes adaptive track selections from
 * track bitrates, next to fixed media and keyframe hooks. buildChartData stands alone: response
 * rows go in, and a ChartDataModel comes out. createTrackSelections sorts each definition's
 * bitrates and orders every step up to a higher bitrate by its normalized log-bitrate position.
 * After each step it records a checkpoint of all current bitrates, then builds one selection per
 * usable definition. The other overrides return constants, throw, or pass a ByteBuffer to the
 * platform extractor or retriever.
 */
package app.portfolio.mapping

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import animation.Keyframe
import app.portfolio.model.ChartData
import app.portfolio.model.ChartDataModel
import collect.ImmutableList
import collect.ImmutableListBuilder
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import extractor.TimeMapper
import app.analytics.DateFormats
import keyframes.KeyframesSource
import logs.Logs
import mediasource.ByteBufferDataSource
import mediasource.MediaSourceHelper
import multimap.SortedMultimaps
import period.PortfolioChartRange
import app.portfolio.HistoryResponse
import app.portfolio.PortfolioReorderRequest
import sorting.SortComparator
import trackselection.AdaptiveTrackSelection
import trackselection.Checkpoint
import trackselection.TrackInfo
import trackselection.TrackSelection
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Date
import java.util.HashMap

// The rest of PortfolioHelper (an R8-merged holder): the chart data and media helpers use classes
// that are not in the build. Only toSelectionItem (RefreshPortfolios' reorder request) is in the
// build. Move the rest back into PortfolioHelper when it compiles, then delete this file.
class PortfolioHelper : MediaSourceHelper, TimeMapper, KeyframesSource {
    companion object {
        @JvmStatic
        fun buildChartData(
            response: HistoryResponse,
            portfolioId: String,
            dateRange: PortfolioChartRange
        ): ChartDataModel {
            // Each row is read by position: index 0 is the timestamp, and indices 1 to 3 are the
            // USD, BTC and ETH values. A null data list yields no points.
            val data = response.data?.map {
                // A row that is too short or not numeric throws here. The catch turns it into null
                // and filterNotNull drops it, so one bad row loses only its own point.
                try {
                    val timestamp = it[0].asLong
                    val values = HashMap<String, Double>().apply {
                        this["USD"] = it[1].asDouble
                        this["BTC"] = it[2].asDouble
                        this["ETH"] = it[3].asDouble
                    }

                    // Date(timestamp) reads the value as milliseconds since the epoch, so the
                    // label and the time field share one clock.
                    ChartData(
                        name = DateFormats.formatDDMMMYYYatHHMM(date = Date(timestamp)),
                        time = timestamp,
                        values = values
                    )
                } catch (ignore: Exception) {
                    null
                }
            } ?: emptyList()
            // generatingChart is true whenever the status text contains "generating" anywhere.
            return ChartDataModel(
                dataId = portfolioId,
                generatingChart = response.status.contains("generating"),
                key = dateRange.value,
                points = data.filterNotNull().toMutableList(),
                readyAt = response.beReadyAt
            )
        }
    }

    override fun mapTime(timeUs: Long): Long = timeUs

    override fun isCached(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun getCurrentKeyframe(): Keyframe {
        throw IllegalStateException("not implemented")
    }

    override fun isValueChanged(progress: Float): Boolean = false

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any) {
        // Any source that is not a ByteBuffer fails this cast with ClassCastException, and the
        // retriever below does the same.
        val buffer = source as ByteBuffer
        extractor.setDataSource(ByteBufferDataSource(buffer))
    }

    override fun getEndProgress(): Float = 1.0f

    override fun getStartDelayProgress(): Float = 0.0f

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any) {
        val buffer = source as ByteBuffer
        retriever.setDataSource(ByteBufferDataSource(buffer))
    }

    /**
     * Returns one selection per definition, or null where a definition is null or has no tracks.
     * Every working array here is indexed like definitions.
     */
    fun createTrackSelections(definitions: Array<TrackInfo?>): Array<TrackSelection?> {
        // Only definitions with more than one track get a checkpoint builder, seeded with (0, 0).
        // The others hold null so that the indices stay aligned.
        val checkpointBuilders = ArrayList<ImmutableListBuilder<Checkpoint>?>()
        for (definition in definitions) {
            if (definition != null && definition.tracks.size > 1) {
                val builder = ImmutableList.builder<Checkpoint>()
                builder.add(Checkpoint(0L, 0L))
                checkpointBuilders.add(builder)
            } else {
                checkpointBuilders.add(null)
            }
        }
        val count = definitions.size
        val trackBitrates = Array(count) { LongArray(0) }
        for (i in definitions.indices) {
            val definition = definitions[i]
            if (definition == null) {
                trackBitrates[i] = LongArray(0)
            } else {
                val tracks = definition.tracks
                trackBitrates[i] = LongArray(tracks.size)
                for (j in tracks.indices) {
                    var bitrate = definition.group.formats[tracks[j]].bitrate.toLong()
                    // An unknown bitrate (-1) counts as zero.
                    if (bitrate == -1L) {
                        bitrate = 0L
                    }
                    trackBitrates[i][j] = bitrate
                }
                // Bitrates are sorted ascending, so index 0 is the lowest, and selectedIndices can
                // step up one track at a time.
                Arrays.sort(trackBitrates[i])
            }
        }
        val selectedIndices = IntArray(count)
        val currentBitrates = LongArray(count)
        for (i in 0 until count) {
            val bitrates = trackBitrates[i]
            // Every definition starts at its lowest bitrate, or 0 when it has no tracks, and this
            // state is the first checkpoint.
            currentBitrates[i] = if (bitrates.isEmpty()) 0L else bitrates[0]
        }
        AdaptiveTrackSelection.addCheckpoint(checkpointBuilders, currentBitrates)
        // Keys are normalized switch positions in ascending order and values are definition
        // indices, so switches from different definitions interleave by position.
        val switchOrder = SortedMultimaps.treeKeys().listValues().build<Double, Int>()
        for (i in 0 until count) {
            val bitrates = trackBitrates[i]
            if (bitrates.size > 1) {
                val logBitrates = DoubleArray(bitrates.size)
                for (j in trackBitrates[i].indices) {
                    val bitrate = trackBitrates[i][j]
                    logBitrates[j] = if (bitrate != -1L) Math.log(bitrate.toDouble()) else 0.0
                }
                val last = logBitrates.size - 1
                val range = logBitrates[last] - logBitrates[0]
                // Switch points lie at the midpoints between neighbouring log bitrates.
                for (j in 0 until last) {
                    // Example: bitrates 100, 200 and 400 sit at log positions 0, 0.5 and 1 of
                    // their range, so their midpoints land at 0.25 and 0.75. When all bitrates are
                    // equal the range is 0, and each switch is keyed 1.0.
                    val midpoint = (logBitrates[j] + logBitrates[j + 1]) * 0.5
                    switchOrder.put(if (range == 0.0) 1.0 else (midpoint - logBitrates[0]) / range, i)
                }
            }
        }
        // Walking the switches in key order moves one definition up on each pass. With A at
        // 100/200/400 and B at 300/600 (B's midpoint at 0.5), the order is A to 200, B to 600,
        // then A to 400, each followed by a checkpoint. A definition gets exactly size minus one
        // switches, so next never passes its last index.
        val switchIndices = ImmutableList.copyOf(switchOrder.values())
        for (k in 0 until switchIndices.size) {
            val index: Int = switchIndices[k]
            val next = ++selectedIndices[index]
            currentBitrates[index] = trackBitrates[index][next]
            AdaptiveTrackSelection.addCheckpoint(checkpointBuilders, currentBitrates)
        }
        // The last checkpoint doubles the top bitrate of each definition that has a builder.
        // Definitions without a builder keep their value.
        for (i in definitions.indices) {
            if (checkpointBuilders[i] != null) {
                currentBitrates[i] *= 2L
            }
        }
        AdaptiveTrackSelection.addCheckpoint(checkpointBuilders, currentBitrates)
        val listsBuilder = ImmutableList.builder<ImmutableList<Checkpoint>>()
        for (i in checkpointBuilders.indices) {
            val builder = checkpointBuilders[i]
            // A null builder becomes an empty list, so checkpoints stays indexed like definitions.
            listsBuilder.add(if (builder == null) ImmutableList.of() else builder.build())
        }
        val checkpoints = listsBuilder.build()
        val selections = arrayOfNulls<TrackSelection>(definitions.size)
        for (i in definitions.indices) {
            val definition = definitions[i]
            if (definition != null) {
                val tracks = definition.tracks
                if (tracks.size != 0) {
                    val group = definition.group
                    val selection: AdaptiveTrackSelection
                    // A single track gets a selection fixed on that track, and several tracks get
                    // an adaptive selection over all of them.
                    if (tracks.size == 1) {
                        selection = AdaptiveTrackSelection(group, tracks[0])
                    } else {
                        val trackCheckpoints = checkpoints[i]
                        selection = AdaptiveTrackSelection(group, tracks)
                        if (25000L < 10000L) {
                            Logs.warn(
                                "AdaptiveTrackSelection",
                                "Adjusting minDurationToRetainAfterDiscardMs to be at least minDurationForQualityIncreaseMs"
                            )
                        }
                        ImmutableList.copyOf(trackCheckpoints)
                    }
                    selections[i] = selection
                }
            }
        }
        return selections
    }

    override fun isEmpty(): Boolean = true
}
