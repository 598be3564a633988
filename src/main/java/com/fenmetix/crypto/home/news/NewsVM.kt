/*
 * Holds the news screen's state in LiveData: the loaded feeds, search results, a loading flag and
 * a flag set when feeds arrive. fetch loads all feeds for the sources selected in the database;
 * loadNews appends the next page to one feed; search replaces the result list. Each request sets
 * the loading flag false first and true again on success or error, so observers can show and hide
 * progress. Values are assigned directly, so the request callbacks must run on the main thread.
 */
package com.fenmetix.crypto.home.news

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models.News
import com.fenmetix.crypto.models_kt.NewsFeed
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetNewsResponse
import com.fenmetix.crypto.server.response_kt.GetNewsfeedResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NewsVM(application: Application) : AndroidViewModel(application) {

    private val mNewsSearchLiveData = MutableLiveData<List<News>?>()
    private val mNewsFeedsLiveData = MutableLiveData<ArrayList<NewsFeed>?>()
    private val mIsDataLoadedLiveData = MutableLiveData<Boolean>()
    private val mIsFromCoinListLiveData = MutableLiveData<Boolean>()

    init {
        mIsDataLoadedLiveData.value = false
    }

    /**
     * JSON array of {url, name} objects for the selected custom sources; an entry whose put throws
     * is skipped.
     */
    private val customSources: JSONArray
        private get() {
            val array = JSONArray()
            val customSources =
                DBHelper.getSelectedCustomSources()
            val sourceCount = customSources.size
            for (i in 0 until sourceCount) {
                try {
                    val `object` = JSONObject()
                    `object`.put("url", customSources[i].url)
                    `object`.put("name", customSources[i].name)
                    array.put(`object`)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return array
        }

    /**
     * Selected source identifiers joined by commas, e.g. a, b, c gives "a,b,c"; with none selected
     * it is an empty string.
     */
    private val sources: String
        private get() {
            val builder = StringBuilder()
            val selectedSources =
                DBHelper.getSelectedSources()
            val sourceCount = selectedSources.size
            for (i in 0 until sourceCount) {
                builder.append(selectedSources[i].identifier)
                if (i < selectedSources.size - 1) {
                    builder.append(",")
                }
            }
            return builder.toString()
        }

    /**
     * Only a successful response stores feeds and sets the from-coin-list flag; an error just
     * clears the loading state.
     */
    fun fetch() {
        mIsDataLoadedLiveData.value = false
        RequestManager.getInstance().getNewsfeed(sources, customSources, object : GetNewsfeedResponse() {
            override fun onResponse(newsfeeds: ArrayList<NewsFeed>) {
                mNewsFeedsLiveData.value = newsfeeds
                mIsDataLoadedLiveData.value = true
                mIsFromCoinListLiveData.value = true
            }

            override fun onError(pMessage: String?) {
                mIsDataLoadedLiveData.value = true
            }
        })
    }

    fun getLastNewsFeeds(): NewsFeed? {
        return if (getNewsFeeds().isNotEmpty()) {
            getNewsFeeds()[getNewsFeeds().size - 1]
        } else null
    }

    fun getNewsFeedByType(type: Int): NewsFeed? {
        for (feed in getNewsFeeds()) {
            if (feed.type == type) {
                return feed
            }
        }
        return null
    }

    /**
     * Returns the LiveData's current list itself, or a new empty list when nothing has loaded.
     */
    fun getNewsFeeds(): ArrayList<NewsFeed> = mNewsFeedsLiveData.value ?: arrayListOf()

    fun getNewsFeedsLiveData(): LiveData<ArrayList<NewsFeed>?> = mNewsFeedsLiveData

    fun getNewsSearchLiveData(): LiveData<List<News>?> = mNewsSearchLiveData

    fun isDataLoadedLiveData(): LiveData<Boolean> = mIsDataLoadedLiveData


    @JvmOverloads
    fun loadNews(feed: NewsFeed?, onResponseListener: (List<News>) -> Unit = {}, onErrorListener: () -> Unit = {}) {
        // A null feed means nothing to load, and the loading flag is left unchanged.
        feed ?: return
        mIsDataLoadedLiveData.value = false
        // Asks for 15 more posts after the feed's last post id, also passing its current post
        // count.
        RequestManager.getInstance().getMoreNews(feed.type, feed.lastPost?.id, sources,
                feed.getPosts().size, 15, object : GetNewsResponse() {
            override fun onResponse(newsList: List<News>) {
                feed.addPosts(newsList)
                // A full page of 15 sets this true; a page of 9 sets it false.
                feed.isLoadMoreAvailable = newsList.size == 15
                val index = getNewsFeeds().indexOf(feed)
                // Writes the feed back in place without setting value, so observers of the feeds
                // LiveData are not notified by this step.
                if (index >= 0) mNewsFeedsLiveData.value?.set(index, feed)
                mIsDataLoadedLiveData.value = true
                onResponseListener(newsList)
            }

            override fun onError(pMessage: String?) {
                mIsDataLoadedLiveData.value = true
                onErrorListener()
            }
        })
    }

    fun isEmpty(): Boolean = mNewsFeedsLiveData.value.isNullOrEmpty()

    fun isFromCoinListLiveData(): LiveData<Boolean> = mIsFromCoinListLiveData

    fun isNewsSearchLiveDataEmpty(): Boolean = mNewsSearchLiveData.value.isNullOrEmpty()


    /**
     * Each search replaces the previous results with one requested page of 15; lastDate is passed
     * through for paging.
     */
    fun search(query: String, lastDate: Long) {
        mIsDataLoadedLiveData.value = false
        RequestManager.getInstance().getSearchNews(query, lastDate, 15,
                object : GetNewsResponse() {
                    override fun onResponse(newsList: List<News>) {
                        mNewsSearchLiveData.value = newsList
                        mIsDataLoadedLiveData.value = true
                    }

                    override fun onError(pMessage: String?) {
                        mIsDataLoadedLiveData.value = true
                    }
                })
    }
}
