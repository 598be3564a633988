/*
 * Holds the news screen's LiveData and sends its two network requests: paged loads of one feed,
 * and keyword searches. Each request's response goes to a callback object built with this view
 * model. Feed requests exclude every news source that Realm stores as unselected, using
 * excludedSourcesParam.
 */
package app.news

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import net.api.ApiClient
import net.api.HttpMethod
import app.callbacks2.ActionLambda
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.NewsFeed
import io.realm.Realm

class NewsFeedViewModel(application: Application) : AndroidViewModel(application) {
    /** The news a search found (NewsLoadCallback); the list observes it (NewsFragmentObserver kind 2). */
    @JvmField
    val errors = MutableLiveData<ArrayList<News?>>()

    @JvmField
    val feeds = MutableLiveData<ArrayList<NewsFeed>>()

    /** The feeds' request failed (app.callbacks2.ResponseCallback kind 1). */
    @JvmField
    val hasError = MutableLiveData<Boolean>()

    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val searchResults = MutableLiveData<ArrayList<NewsFeed>>()

    @JvmField
    var searchQuery: String = ""

    init {
        loading.postValue(false)
    }

    /**
     * Returns a fresh empty list when feeds has no value yet; that list is not stored back into
     * feeds.
     */
    fun getFeeds(): ArrayList<NewsFeed> {
        val value = feeds.value
        return value ?: ArrayList()
    }

    fun loadFeed(newsFeed: NewsFeed?, onResponseListener: (Any?) -> Unit, onErrorListener: () -> Unit) {
        if (newsFeed == null) {
            return
        }
        loading.postValue(false)
        val apiClient = ApiClient.instance
        val type = newsFeed.type
        val lastPostId = newsFeed.lastPost?.id
        val excludedSources = excludedSourcesParam()
        // skip is the number of posts the feed already holds, so with 30 posts the request asks
        // for the 15 after them. lastFeedId is the last post's id, and becomes the text null when
        // the feed has no last post.
        val skip = newsFeed.getPosts().size
        val callback = NewsFeedLoadCallback(newsFeed, this, onResponseListener, onErrorListener)
        apiClient.get(
            "${ApiClient.BASE_URL}v3/newsfeed/load/$type?lastFeedId=$lastPostId&excludedSources=$excludedSources&limit=15&skip=$skip",
            callback
        )
    }

    fun searchFeed(lastFeedDate: Long, query: String) {
        loading.postValue(false)
        val apiClient = ApiClient.instance
        val callback = NewsLoadCallback(this)
        // Any earlier search calls are cancelled through the client before the new one is sent.
        apiClient.cancelSearchCalls()
        // The keywords are URI-encoded. A lastFeedDate of 0 means the first page; any other value
        // is appended as lastFeedDate to page past the results already shown.
        val url = "${ApiClient.BASE_URL}v4/newsfeed/search?lng=en&limit=15&keyWords=${Uri.encode(query)}"
        apiClient.request(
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
            // use closes the Realm instance afterwards, so the sources are first copied out at
            // unlimited depth to stay readable once it is closed.
            val excludedSources = Realm.getDefaultInstance().use { realm ->
                val results = realm.where(Source::class.java).equalTo("isSelected", false).findAll()
                realm.copyFromRealm(results, Int.MAX_VALUE)
            }
            // Each unselected source is turned into text by ActionLambda(3), and the pieces are
            // joined with commas.
            return excludedSources.joinToString(",", transform = { ActionLambda(3)(it) as CharSequence })
        }
    }
}
