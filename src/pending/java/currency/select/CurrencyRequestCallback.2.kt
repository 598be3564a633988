// The rest of currency.select.CurrencyRequestCallback: kind 1, which hands a feed entry pair to
// news.NewsActivityIntents.update. It waits for feed.FeedEntry and news.NewsActivityIntents (in no file; the
// built app.intents.NewsActivityIntents is another class, the news row's tap). Goes back into
// CurrencyRequestCallback.invoke's `when` once they compile, then this file is deleted.
package currency.select

import feed.FeedEntry
import news.NewsActivityIntents

class CurrencyRequestCallback {
    fun invoke(p1: Any?) {
        when (type) {
            1 -> {
                val second = p1 as FeedEntry
                val first = continuation as FeedEntry
                (payload as NewsActivityIntents).update(first, second)
            }
        }
    }
}
