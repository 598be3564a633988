/*
 * Groups News posts under a title, an icon and one integer feed type, and is built either empty or
 * from a JSONObject. Posts added through addPosts or fromJson get their newsType overwritten with
 * the feed's current type. Equality and hashCode use only type, so feeds with equal types match in
 * sets and maps even when their posts differ.
 */
package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models.News
import org.json.JSONObject

data class NewsFeed(
    var title: String = "",
    var icon: String = "",
    var type: Int = 0,
    var isLoadMoreAvailable: Boolean = false,
    private val posts: ArrayList<News> = arrayListOf()
) {

    /**
     * Posts are tagged when they are added, so changing type afterwards does not relabel them.
     */
    fun addPosts(pPosts: List<News>) {
        for (post in pPosts) {
            post.newsType = type
            posts.add(post)
        }
    }

    /**
     * Returns the backing list itself, not a copy, seen only through the read-only List interface.
     */
    fun getPosts(): List<News> {
        return posts
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NewsFeed
        if (type != other.type) return false
        return true
    }

    val lastPost: News?
        get() = if (!posts.isEmpty()) {
            posts[posts.size - 1]
        } else null

    override fun hashCode(): Int {
        return type
    }

    companion object {
        /**
         * Keys that are absent keep their defaults. Any parse failure, such as a non-numeric type
         * or a malformed post, is printed and returns null instead of a partly filled feed.
         */
        fun fromJson(pJsonObject: JSONObject): NewsFeed? {
            return try {
                val feed = NewsFeed()
                if (pJsonObject.has("title")) {
                    feed.title = pJsonObject.getString("title")
                }
                if (pJsonObject.has("icon")) {
                    feed.icon = pJsonObject.getString("icon")
                }
                if (pJsonObject.has("type")) {
                    feed.type = pJsonObject.getInt("type")
                }
                if (pJsonObject.has("loadMoreAvailable")) {
                    feed.isLoadMoreAvailable = pJsonObject.getBoolean("loadMoreAvailable")
                }
                if (pJsonObject.has("title")) {
                    feed.title = pJsonObject.getString("title")
                }
                if (pJsonObject.has("posts")) {
                    val jsonArray = pJsonObject.getJSONArray("posts")
                    val count = jsonArray.length()
                    for (i in 0 until count) {
                        val post = News()
                        val postJsonObject = jsonArray.getJSONObject(i)
                        post.parseJson(postJsonObject)
                        // Type is read before posts, so feed.type is already set when each post is
                        // tagged here.
                        post.newsType = feed.type
                        feed.posts.add(post)
                    }
                }
                feed
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
