/*
 * Picks which story groups get an ad and starts an ad load when one of them is shown. scheduleAds
 * must run first to fill pendingIds; onGroupItemShown then hands adLoader an AdViewLoadListener,
 * which later edits this same state while locked on this object.
 */
package app.ads

import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.ad.PeltedorAdViewListener
import com.fentavio.peltedor.data.AdData
import com.fentavio.peltedor.data.StoryGroupItem

internal class StoryGroupAdScheduler(
    val adLoader: (PeltedorAdViewListener) -> Unit,
    val onStoryReady: StoryGroupItem.(StoryGroupItem) -> Unit
) {
    var adConfig = null as AdData?
    var opportunities = listOf<StoryGroupItem>()
    var currentIndex = -1
    var lastIndex = -1

    var pendingIds = ArrayList<String>()
    var loadedAdViews = ArrayList<PeltedorAdView>()

    fun scheduleAds(
        adConfig: AdData?,
        opportunities: List<StoryGroupItem>,
        shownIndex: Int
    ) {
        adConfig ?: return
        this.adConfig = adConfig
        this.opportunities = opportunities
        this.currentIndex = shownIndex
        this.lastIndex = shownIndex

        pendingIds = ArrayList<String>()
        loadedAdViews = ArrayList<PeltedorAdView>()

        val startAt = adConfig.start ?: 1
        val everyAt = adConfig.max ?: Int.MAX_VALUE
        val repeat = adConfig.frequency ?: 1
        // Slots are 1-based positions after shownIndex: with shownIndex 2, start 1, frequency 3
        // and max 2, the ids of opportunities[2] and opportunities[5] are queued; the loop also
        // ends at the list's end.
        var nextAt = shownIndex + startAt
        var scheduled = 0
        var nextOpportunity = opportunities.getOrNull(nextAt - 1)
        while (scheduled < everyAt && nextOpportunity != null) {
            pendingIds.add(nextOpportunity.groupId)
            nextAt += repeat
            scheduled++
            nextOpportunity = opportunities.getOrNull(nextAt - 1)
        }
    }

    fun onGroupItemShown(operation: StoryGroupItem) {
        val opportunityIndex = opportunities.indexOfFirst { it.groupId == operation.groupId }
        lastIndex = kotlin.math.max(lastIndex, opportunityIndex)
        // Slots between currentIndex and the shown group were skipped, so their ids are dropped;
        // currentIndex itself is not moved here.
        for (i in currentIndex until opportunityIndex)
            pendingIds.remove(opportunities[i].groupId)
        if (operation.groupId !in pendingIds)
            return

        adLoader(AdViewLoadListener(this, operation, opportunityIndex))
    }
}
