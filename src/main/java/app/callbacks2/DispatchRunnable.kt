package app.callbacks2

import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.onboarding.loader.OnboardingLoaderViewModel
import android.widget.RelativeLayout
import kotlinx.coroutines.Job
import java.util.concurrent.ScheduledFuture
import app.stories.ui.StoryListView

/**
 * A runnable whose [kind] picks what it does with [target]. Kind 0 (the coin overview, posted on its news list)
 * scrolls the overview below the market cap text. Kind 26 (posted by app.coins.sync.updateSyncProgress while the
 * onboarding loader's portfolio syncs) asks the sync progress again. Kinds 14 (cancel a job), 18 (hide a
 * RelativeLayout), 16 (a story list emptied) and 19 (a text layer view's layers rebuilt) are built by nothing. The
 * other kinds 1 to 28 (library and other screens' tasks: emoji font
 * loading, view tracking, receivers, pending jobs, story layers, ...) wait in DispatchRunnable.2.kt.
 */
class DispatchRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as CoinOverviewFragment
                val nestedScrollView = fragment.binding.scrollView
                val scrollViewBottom = nestedScrollView.bottom
                // Target offset is the market cap text's bottom plus the scroll view's own bottom,
                // so the scroll lands below that text.
                val bottom = fragment.binding.marketCapText.bottom + scrollViewBottom
                // The arguments are deltas from the current scroll position, so subtracting
                // scrollX keeps the horizontal position at zero.
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.scrollX, bottom - nestedScrollView.scrollY)
            }

            14 -> {
                // A null job is accepted and skipped.
                val job = target as Job?
                if (job != null) {
                    job.cancel()
                }
            }
            18 -> {
                (target as RelativeLayout).visibility = 8
            }
            26 -> {
                (target as OnboardingLoaderViewModel).load()
            }
            12 -> {
                (target as ScheduledFuture<*>).cancel(true)
            }
            16 -> {
                (target as StoryListView).resetStories()
            }
            // A text layer view's layers built again (R8's static form called on the instance)
            19 -> {
                (target as app.stories.ui.TextLayerView).createTextLayers()
            }
        }
    }
}
