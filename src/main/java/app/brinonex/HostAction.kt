package app.brinonex

import android.view.View
import com.fenmetix.crypto.R

// What [kind] runs on the feed page (PeltedorInitFactory: the feed page's story list's and sidebar's plain
// handlers; VerticalFeedHolder names it for the close button).
// 1: a story's layers begin to load (the page's progress bar shows), 16: they all loaded (it hides),
// 17: they failed to load (the page goes on to its next story), 2: the list is dismissed (the page is),
// 14: the sidebar's like (tracked as the page's Liked event).
internal class HostAction(private val host: VerticalFeedViewHost, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val page = host as PeltedorVerticalFeedView2
        when (kind) {
            1 -> page.findViewById<View>(R.id.st_loading_progress_bar)?.visibility = View.VISIBLE
            16 -> page.findViewById<View>(R.id.st_loading_progress_bar)?.visibility = View.GONE
            17 -> host.goToNextItem()
            2 -> page.dismiss()
            14 -> host.tracker.trackEvent(app.tracking.PeltedorEventType.Liked, host.peltedorGroupItem, host.peltedorItem)
        }
    }
}
