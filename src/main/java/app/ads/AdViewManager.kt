package app.ads

import android.content.Context
import com.fentavio.peltedor.ad.PeltedorAdView
import com.fentavio.peltedor.data.AdData
import com.fentavio.peltedor.data.StoryGroupItem

// stories_sdk: written from its caller (STRVerticalFeedView: it plans the ads before the feed opens, and destroys
// the ad views and empties the list when the feed is dismissed): the vertical feed's ads. The ad views the app's
// network filled are kept in [adViews]; the slots come from the feed's StoryGroupAdScheduler once the feed has one
// (the feed sets the one the first commit's FeedSetupLambda kind 0 builds with its ad loader). Without an ad loader no slot fills.
internal class AdViewManager(@Suppress("UNUSED_PARAMETER") context: Context) {
    val adViews = ArrayList<PeltedorAdView>()
    var adScheduler: StoryGroupAdScheduler? = null

    /** A group the feed shows: the scheduler asks for an ad when a slot follows it (the first commit's FeedCallbackAdapter kind 1). */
    fun handleGroupItem(group: StoryGroupItem) {
        adScheduler?.onGroupItemShown(group)
    }

    /** Plans the ad slots among [groupItems] from [adSettings] (the stories data's ad settings), after [selectedIndex]. */
    fun prepareAds(adSettings: AdData?, groupItems: List<StoryGroupItem>, selectedIndex: Int) {
        adScheduler?.scheduleAds(adSettings, groupItems, selectedIndex)
    }
}
