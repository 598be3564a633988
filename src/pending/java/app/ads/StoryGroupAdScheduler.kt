package app.ads

import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.ad.PeltedorAdViewListener
import com.fentavio.peltedor.data.a_2
import com.fentavio.peltedor.data.i0_2
import lists.ListSafeAccess

class StoryGroupAdScheduler(
    val adLoader: (PeltedorAdViewListener) -> Unit,
    val onStoryReady: i0_2.(i0_2) -> Unit
) {
    var adConfig = null as a_2?
    var opportunities = listOf<i0_2>()
    var currentIndex = -1
    var lastIndex = -1

    var pendingIds = ArrayList<String>()
    var loadedAdViews = ArrayList<PeltedorAdView>()

    fun scheduleAds(
        adConfig: a_2?,
        opportunities: List<i0_2>,
        shownIndex: Int
    ) {
        // A null config leaves the previous schedule untouched.
        adConfig ?: return
        this.adConfig = adConfig
        this.opportunities = opportunities
        this.currentIndex = shownIndex
        this.lastIndex = shownIndex

        pendingIds = ArrayList<String>()
        loadedAdViews = ArrayList<PeltedorAdView>()

        // Example: shownIndex 2, startAt 3, repeat 2 gives list indices 4, 6, 8 and so on, until
        // everyAt slots are taken or the list ends.
        val startAt = adConfig.a ?: 1
        val everyAt = adConfig.c ?: Int.MAX_VALUE
        val repeat = adConfig.b ?: 1
        var nextAt = shownIndex + startAt
        var scheduled = 0
        var nextOpportunity = ListSafeAccess.getOrNull(opportunities, nextAt - 1) as i0_2?
        while (scheduled < everyAt && nextOpportunity != null) {
            pendingIds.add(nextOpportunity.a)
            nextAt += repeat
            scheduled++
            nextOpportunity = ListSafeAccess.getOrNull(opportunities, nextAt - 1) as i0_2?
        }
    }

    fun onGroupItemShown(operation: i0_2) {
        // This is -1 when the group is not found; lastIndex then stays unchanged and the removal
        // loop does nothing.
        val opportunityIndex = opportunities.indexOfFirst { it.a == operation.a }
        lastIndex = kotlin.math.max(lastIndex, opportunityIndex)
        for (i in currentIndex until opportunityIndex)
            pendingIds.remove(opportunities[i].a)
        // Ads are requested only for groups that are still pending.
        if (operation.a !in pendingIds)
            return

        adLoader(AdViewLoadListener(this, operation, opportunityIndex))
    }
}
