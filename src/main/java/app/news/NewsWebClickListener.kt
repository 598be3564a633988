package app.news

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.models.News

class NewsWebClickListener(@JvmField val activity: NewsWebViewActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val self = activity
                val current = self.viewPager.currentItem
                val id = view.id
                // Both the details like and unlike buttons send BULLISH; both bottom buttons send
                // BEARISH.
                if (id == R.id.ibLikeDetails || id == R.id.ibUnlikeDetails) {
                    self.react(current, News.Reaction.BULLISH)
                } else if (id == R.id.ibLikeBottom || id == R.id.ibUnlikeBottom) {
                    self.react(current, News.Reaction.BEARISH)
                } else if (id == R.id.tvSwipeToNext && self.viewPager.currentItem < self.newsList.size - 1) {
                    val nextItem = self.viewPager.currentItem + 1
                    self.viewPager.currentItem = nextItem
                    // The swipe hint is hidden once the last item is shown, since there is no next
                    // one.
                    if (nextItem == self.newsList.size - 1) {
                        self.swipeToNextView.visibility = View.GONE
                    }
                }
            }
            1 -> {
                activity.finish()
            }
        }
    }
}
