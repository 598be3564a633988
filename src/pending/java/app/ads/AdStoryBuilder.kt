package app.ads

import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.data.a_2
import com.fentavio.peltedor.data.b0_2
import com.fentavio.peltedor.data.q0_2
import com.bumptech.glide.d_2
import decoding.StringDecoder
import parsing.ParserInitializers
import text.TextPattern
import text.TextReplace

object AdStoryBuilder {
    val parser = d_2.K(ParserInitializers.STORY_PARSER)

    val adPlaceholderPattern = TextPattern("@\\{ad_(.+?)\\}")

    /**
     * Decodes the layer items of the ad config, filling in the first ad placeholder
     * of each item from [customData]. Items whose placeholder has no value are skipped.
     */
    fun buildAdStories(
        adView: PeltedorAdView,
        adData: a_2?,
        customData: Map<String, String>
    ): ArrayList<q0_2> {
        val stories = ArrayList<q0_2>()
        // A null config or a missing item list yields an empty list.
        val storyItems = adData?.d ?: return stories
        for (storyItem in storyItems.a) {
            var formattedStoryItem = storyItem.toString()

            // Only the first placeholder match in each item is replaced.
            val match = adPlaceholderPattern.find(0, formattedStoryItem)
            val layerItem: q0_2?
            if (match != null) {
                val label = match.matcher.group()
                // An item with a placeholder but no matching custom data is dropped.
                val mappedValue = customData[label] ?: continue
                formattedStoryItem = TextReplace.replace(formattedStoryItem, match.matcher.group(), mappedValue, false)
                layerItem = (parser.value as StringDecoder).decode(formattedStoryItem, q0_2.q) as q0_2? ?: continue
            } else {
                layerItem = (parser.value as StringDecoder).decode(formattedStoryItem, q0_2.q) as q0_2?
            }
            (layerItem?.j as? b0_2)?.a = adView

            // The ad view is attached through a safe call first, so a failed decode is just
            // skipped here.
            if (layerItem == null) continue
            stories.add(layerItem)
        }
        return stories
    }
}
