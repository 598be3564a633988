package app.ads

import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.ad.PeltedorAdViewListener
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorItemMedia
import kotlinx.serialization.json.JsonObject

internal class AdViewLoadListener(
    val owner: StoryGroupAdScheduler,
    val operation: StoryGroupItem,
    val index: Int
) : PeltedorAdViewListener {
    override fun onLoad(adView: PeltedorAdView) {
        // Recorded as loaded before placement, so it stays in the list even when the return below
        // is taken.
        owner.loadedAdViews.add(adView)
        // Drop slots already passed and pick the group this ad is placed at
        val groupId = synchronized(owner) {
            if (index <= owner.lastIndex && owner.currentIndex < owner.lastIndex) {
                for (i in owner.currentIndex until owner.lastIndex) {
                    owner.pendingIds.remove(owner.opportunities[i].groupId)
                }
            }
            // If this slot was already consumed, another pending slot picked by ListSelection is
            // used instead.
            // (R8's ListSelection.select: the first pending slot.)
            val target = if (operation.groupId !in owner.pendingIds)
                owner.opportunities.find { it.groupId == owner.pendingIds.firstOrNull() }
            else operation
            if (target != null) owner.pendingIds.remove(target.groupId)
            target
        } ?: return
        owner.onStoryReady(groupId, StoryGroupItem(
            "0",
            adView.title,
            adView.icon.toString(),
            null,
            null,
            arrayListOf(
                PeltedorItem(
                    "0",
                    adView.title,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ShareType.Disabled,
                    7000L,
                    StoryType.Image,
                    null,
                    null,
                    null,
                    JsonObject(emptyMap())
                ).apply {
                    // Any failure while building layers leaves the story with an empty layer list
                    // instead of failing the load.
                    // (R8's y: the story's page.)
                    cachedPage = try {
                        PeltedorItemMedia(AdStoryBuilder.buildAdStories(
                            adView = adView,
                            adData = owner.adConfig,
                            customData = adView.customData
                        ))
                    } catch (e: Exception) {
                        PeltedorItemMedia(ArrayList())
                    }
                }
            ),
            StoryGroupType.Ad,
            false,
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            0L,
            0L,
            0L
        ))
    }
}
