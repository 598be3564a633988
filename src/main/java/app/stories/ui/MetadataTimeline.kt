package app.stories.ui

import android.content.Context
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorLayerItem

/**
 * A metadata-timeline helper that tracks the layer items of the current metadata source and
 * deduces which of them should be active at a given playhead time.
 */
internal class MetadataTimeline(
    context: Context
) {

    /**
     * Segment quantity used while computing coarse playback parts.
     */
    private val partQuantity = 100

    /**
     * Whether part markers have been computed for the current media item.
     */
    private var partsReady: Boolean = false

    /**
     * List of layer items tracked from the current metadata source.
     */
    private var items: List<PeltedorLayerItem>? = null

    /**
     * Currently active items.
     */
    private var activeItems: ArrayList<PeltedorLayerItem> = arrayListOf()

    /**
     * Callback invoked when part markers are ready.
     *
     * Parameters:
     * - parts: Pairs of a segment's marker value (1 where layer items are present, 0 otherwise)
     *   and the fraction of the duration at which that segment ends.
     */
    lateinit var onMetadataPartsReady: (parts: List<Pair<Int, Float>>) -> Unit

    /**
     * Callback invoked when the active set of layer items changes at the current playback time.
     *
     * Parameters:
     * - startedItems: Items that just became active.
     * - endedItems: Items that are no longer active compared to the previous state.
     */
    lateinit var onMetadataUpdated: (startedItems: List<PeltedorLayerItem>, endedItems: List<PeltedorLayerItem>) -> Unit

    /**
     * Returns a position for a given layer id in the current [items] list.
     *
     * @param layerId The layer's id to find
     * @return The zero-based index of the layer, or 0 if not found or the list is missing.
     */
    fun findPosition(layerId: String): Float {
        // indexOfFirst returns -1 when no item matches; a null list falls back to 0.0f, so both
        // cases end up as 0.0f below.
        val position: Number = items?.indexOfFirst { it.layerId == layerId } ?: 0.0f
        return if (position != -1) position.toFloat() else 0.0f
    }

    /**
     * Updates the set of active metadata items for the given time and notifies changes.
     *
     * @param time Current playback time.
     */
    fun updateActiveItems(time: Long) {
        // Rebuilt on every call, so it holds only the items active at this exact time.
        val timelineItems = arrayListOf<PeltedorLayerItem>()
        items?.forEach { item ->
            if ((item.startTime ?: Long.MIN_VALUE) < time && (item.endTime
                    ?: Long.MAX_VALUE) > time
            ) {
                timelineItems.add(item)
            }
        }

        // Ended and started sets are taken against the previous state before it is replaced, so
        // each item is reported once per transition.
        val endedItems = activeItems.filterNot { timelineItems.contains(it) }
        val startedItems = timelineItems.filterNot { activeItems.contains(it) }

        activeItems = timelineItems

        // The callback fires only when something changed, so calling this every tick is quiet
        // while the set is stable.
        if (startedItems.isNotEmpty() || endedItems.isNotEmpty()) {
            onMetadataUpdated(startedItems, endedItems)
        }
    }

    /**
     * Computes coarse playback parts based on the tracked items and the current playhead.
     *
     * @param time Current playback time.
     * @param duration Total duration of the current media.
     */
    fun computeParts(
        time: Long,
        duration: Long
    ) {
        // Parts are built once per metadata source; setMetadata clears the flag so a new source
        // rebuilds them.
        if (!partsReady) {
            items?.let { items ->
                var arr: MutableList<Int> = arrayListOf()
                for (i in 0 until partQuantity) {
                    arr.add(0)
                }

                items.forEach { item ->
                    val startTime = item.startTime
                    val endTime = item.endTime
                    if (startTime != null && endTime != null) {
                        // Times map onto 100 buckets. Example: start 2500 over duration 10000
                        // gives index 25. A zero duration divides by zero here.
                        val startIndex = (startTime * partQuantity / duration).toInt()
                        // The end index is clamped to the last bucket and made exclusive, so an
                        // item ending at or past the duration still marks bucket 99.
                        val endIndex = Math.min(partQuantity - 1, (endTime * partQuantity / duration).toInt()) + 1

                        for (i in startIndex until endIndex) {
                            arr[i] = 1
                        }
                    }
                }

                val parts = arrayListOf<Pair<Int, Float>>()
                var partI = 0.0f

                // Each pass removes the leading run of equal values; the loop ends when all 100
                // buckets have been used.
                while (true) {
                    if (arr.size <= 0) {
                        break
                    }

                    // Leading run of values equal to the first one
                    val partArr = arrayListOf<Int>()
                    for (item in arr) {
                        if (item != arr[0]) {
                            break
                        }

                        partArr.add(item)
                    }

                    var flag = false
                    val list = arrayListOf<Int>()
                    arr.forEach { item ->
                        if (flag) {
                            list.add(item)
                        } else if (item != arr[0]) {
                            list.add(item)
                            flag = true
                        }
                    }

                    arr = list.toMutableList()
                    // The second value is the cumulative end fraction. Example: runs of 25 zeros
                    // then 75 ones give (0, 0.25) and (1, 1.0).
                    parts.add(Pair(partArr[0], partArr.size / partQuantity.toFloat() + partI))
                    partI += partArr.size / partQuantity.toFloat()
                }

                onMetadataPartsReady(parts)
                partsReady = true
            }
        }

        // Active items are refreshed on every call, whether or not parts were just built.
        updateActiveItems(time)
    }

    /**
     * Applies a new metadata source and resets prior state.
     */
    fun setMetadata(item: PeltedorItem) {
        partsReady = false
        activeItems = arrayListOf()

        // Normalize null entries and keep non-null layer items
        if ((item.getPage().layers?.any { it != null }) == true) {
            items = item.getPage().layers?.filterNotNull()
            // Reports the items active at time 0 right away, since activeItems was just emptied.
            updateActiveItems(0)
        } else {
            items = null
        }
    }

    /** Forgets the source, its parts and the active items (StoryLayerView.reset). */
    fun clear() {
        items = null
        partsReady = false
        activeItems = arrayListOf()
    }
}
