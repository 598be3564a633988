package app.ads

import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.data.AdData
import com.fentavio.peltedor.data.PeltedorAdLayer
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.storyJson
import kotlinx.serialization.json.Json

internal object AdStoryBuilder {
    // (R8: d_2.K is lazy; the story parser is the stories' Json.)
    val parser = lazy { storyJson }

    val adPlaceholderPattern = Regex("@\\{ad_(.+?)\\}")

    /**
     * Decodes the layer items of the ad config, filling in the first ad placeholder
     * of each item from [customData]. Items whose placeholder has no value are skipped.
     */
    fun buildAdStories(
        adView: PeltedorAdView,
        adData: AdData?,
        customData: Map<String, String>
    ): ArrayList<PeltedorLayerItem> {
        val stories = ArrayList<PeltedorLayerItem>()
        // A null config or a missing item list yields an empty list.
        val storyItems = adData?.layers ?: return stories
        for (storyItem in storyItems) {
            var formattedStoryItem = storyItem.toString()

            // Only the first placeholder match in each item is replaced.
            val match = adPlaceholderPattern.find(formattedStoryItem, 0)
            val layerItem: PeltedorLayerItem?
            if (match != null) {
                val label = match.groupValues[1]
                // An item with a placeholder but no matching custom data is dropped.
                val mappedValue = customData[label] ?: continue
                formattedStoryItem = formattedStoryItem.replace(match.value, mappedValue, false)
                layerItem = parser.value.decodeFromString(PeltedorLayerItem.SERIALIZER, formattedStoryItem) as PeltedorLayerItem? ?: continue
            } else {
                layerItem = parser.value.decodeFromString(PeltedorLayerItem.SERIALIZER, formattedStoryItem) as PeltedorLayerItem?
            }
            (layerItem?.peltedorLayer as? PeltedorAdLayer)?.adView = adView

            // The ad view is attached through a safe call first, so a failed decode is just
            // skipped here.
            if (layerItem == null) continue
            stories.add(layerItem)
        }
        return stories
    }
}
