package app.news

import android.app.Application
import android.net.Uri
import androidx.lifecycle.N_2
import net.api.ApiClient
import net.api.HttpMethod
import app.callbacks2.ActionLambda
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.NewsFeed
import io.realm.Realm

/**
 * Holds news feed, search results, loading and error state in observable holders.
 */
class NewsFeedViewModel(application: Application) : androidx.lifecycle.a_2() {
    @JvmField
    val errors = N_2<String>()

    @JvmField
    val feeds = N_2<ArrayList<NewsFeed>>()

    @JvmField
    val loading = N_2<Boolean>()

    @JvmField
    val searchResults = N_2<ArrayList<NewsFeed>>()

    @JvmField
    var searchQuery: String = ""

    init {
        // Starts as not loading so observers get a defined value.
        loading.l(false)
    }

    /**
     * Never returns null; an empty list stands in until feeds are loaded.
     */
    fun getFeeds(): ArrayList<NewsFeed> {
        val value = feeds.d()
        return value ?: ArrayList()
    }

    fun loadFeed(newsFeed: NewsFeed?, onResponseListener: (Any?) -> Unit, onErrorListener: () -> Unit) {
        // With no feed there is nothing to page from, so no request is sent.
        if (newsFeed == null) {
            return
        }
        loading.l(false)
        val apiClient = ApiClient.instance
        val type = newsFeed.type
        val lastPostId = newsFeed.lastPost?.id
        val excludedSources = excludedSourcesParam()
        // The skip is the number of posts already held, so the next page starts after them.
        val skip = newsFeed.posts.size
        val callback = HomeViewModel(newsFeed, this, onResponseListener, onErrorListener)
        apiClient.get(
            "${ApiClient.BASE_URL}v3/newsfeed/load/$type?lastFeedId=$lastPostId&excludedSources=$excludedSources&limit=15&skip=$skip",
            callback
        )
    }

    fun searchFeed(lastFeedDate: Long, query: String) {
        loading.l(false)
        val apiClient = ApiClient.instance
        val callback = SearchFeedCallback(this)
        // Earlier search calls are cancelled first so an older response cannot replace newer
        // results.
        apiClient.cancelSearchCalls()
        // The query is URI-encoded so spaces and symbols keep the URL valid.
        val url = "${ApiClient.BASE_URL}v4/newsfeed/search?lng=en&limit=15&keyWords=${Uri.encode(query)}"
        apiClient.request(
            "tag.search",
            if (lastFeedDate != 0L) "$url&lastFeedDate=$lastFeedDate" else url,
            HttpMethod.GET,
            ApiClient.getHeaders(),
            null,
            callback
        )
    }

    companion object {
        @JvmStatic
        fun excludedSourcesParam(): String {
            val results = Realm.getDefaultInstance().where(Source::class.java).equalTo("isSelected", false).findAll()
            // The results are copied out of Realm before joining into a comma-separated list.
            val excludedSources = Realm.getDefaultInstance().copyFromRealm(results, Int.MAX_VALUE)
            return excludedSources.joinToString(",", transform = ActionLambda(3))
        }
    }
}
