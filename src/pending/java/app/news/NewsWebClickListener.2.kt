// The rest of NewsWebClickListener (src/main/java/app/news/NewsWebClickListener.kt holds kinds 0, 1 and 2, home2 s31):
// the last kind (the viewer's "details" button:
// intents.NewsActivityIntents.openNewsDetail, in no file; the built app.intents.NewsActivityIntents has no such
// member). The built viewer sets no listener of these kinds. Each goes back into the built class's when once the
// viewer has the button, then this file is deleted.
package app.news

import android.view.View
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import intents.NewsActivityIntents

class NewsWebClickListener(@JvmField val activity: NewsWebViewActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            else -> NewsActivityIntents.openNewsDetail(activity, activity.newsList[activity.viewPager.currentItem])
        }
    }
}
