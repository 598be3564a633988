package app.ads

import android.content.Context
import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.data.AdData
import com.fentavio.peltedor.data.StoryGroupItem

// The vertical feed's ads (STRVerticalFeedView plans the ads before the feed opens, and destroys
// the ad views and empties the list when the feed is dismissed). The ad views the app's
// network filled are kept in [adViews]; the slots come from the feed's StoryGroupAdScheduler once the feed has one
// (the feed sets the one FeedSetupLambda kind 0 builds with its ad loader). Without an ad loader no slot fills.
internal class AdViewManager(@Suppress("UNUSED_PARAMETER") context: Context) {
    val adViews = ArrayList<PeltedorAdView>()
    var adScheduler: StoryGroupAdScheduler? = null

    /** A group the feed shows: the scheduler asks for an ad when a slot follows it (FeedCallbackAdapter kind 1). */
    fun handleGroupItem(group: StoryGroupItem) {
        adScheduler?.onGroupItemShown(group)
    }

    /** Plans the ad slots among [groupItems] from [adSettings] (the stories data's ad settings), after [selectedIndex]. */
    fun prepareAds(adSettings: AdData?, groupItems: List<StoryGroupItem>, selectedIndex: Int) {
        adScheduler?.scheduleAds(adSettings, groupItems, selectedIndex)
    }
}
