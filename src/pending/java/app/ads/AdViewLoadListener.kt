package app.ads

import collections.ListSelection
import com.fentavio.peltedor.ShareType
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryType
import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.ad.PeltedorAdViewListener
import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.data.m0_2
import com.fentavio.peltedor.data.o0_2
import kotlinx.serialization.json.JsonObject

class AdViewLoadListener(
    val owner: StoryGroupAdScheduler,
    val operation: i0_2,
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
                    owner.pendingIds.remove(owner.opportunities[i].a)
                }
            }
            // If this slot was already consumed, another pending slot picked by ListSelection is
            // used instead.
            val target = if (operation.a !in owner.pendingIds)
                owner.opportunities.find { it.a == ListSelection.select(owner.pendingIds) }
            else operation
            if (target != null) owner.pendingIds.remove(target.a)
            target
        } ?: return
        owner.onStoryReady(groupId, i0_2(
            "0",
            adView.title,
            adView.icon.toString(),
            null,
            null,
            arrayListOf(
                m0_2(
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
                    y = try {
                        o0_2(AdStoryBuilder.buildAdStories(
                            adView = adView,
                            adData = owner.adConfig,
                            customData = adView.customData
                        ))
                    } catch (e: Exception) {
                        o0_2(ArrayList())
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
