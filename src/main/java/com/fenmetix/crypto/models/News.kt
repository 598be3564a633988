/*
 * Holds one news-feed item and moves it between JSON, Gson, Parcel and the UI. The item is filled
 * either by parseJson or by the Parcel Creator. The Creator must read fields in exactly the order
 * writeToParcel writes them. The reactions set records which reaction ids the user has applied,
 * and updateReactions keeps that set and the bullish/bearish counters in step. Sorting through
 * compareTo puts newer items first, while equals and hashCode compare every stored field.
 */
package com.fenmetix.crypto.models

import app.analytics.AppPreferences
import app.analytics.DateFormats
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashSet
import java.util.TreeSet

/**
 * Every constructor parameter, including the mutable counters and reactions, feeds equals and
 * hashCode. Changing a vote or type on an item already stored in a hash-based collection therefore
 * changes its hash.
 */
data class News(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("feedDate")
    var feedDate: Long = 0,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("bigImg")
    var isBigImage: Boolean = false,
    @SerializedName("imgURL")
    var imageUrl: String? = null,
    @SerializedName("link")
    private var mLink: String? = null,
    @SerializedName("sourceLink")
    var sourceLink: String? = null,
    @SerializedName("shareURL")
    var shareURL: String? = null,
    var bullishValue: Int = 0,
    var bearishValue: Int = 0,
    @SerializedName("reactions")
    private val mReactions: MutableSet<Int> = TreeSet(),
    @SerializedName("content")
    private var mIsContent: Boolean = false,

    private var mNewsType: Int = 0,

    private var mViewType: Int = 0

) : Parcelable, Comparable<News>, IType {

    /**
     * The reactionId values are both the entries kept in mReactions and, as strings such as "2"
     * and "3", the keys read from the reactionsCount JSON object.
     */
    enum class Reaction(val reactionId: Int) {
        FAVOURITE(1), BULLISH(2), BEARISH(3), REPORT(4)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<News> = Creator()

        /**
         * viewType is assigned after parseJson because parseJson overwrites mViewType from
         * isBigImage. Swapping the two steps would discard the caller's value.
         */
        @JvmStatic
        fun getParsedDateWithType(viewType: Int, jsonObject: JSONObject): News {
            val news = News()
            news.parseJson(jsonObject)
            news.mViewType = viewType
            return news
        }
    }

    class Creator : Parcelable.Creator<News> {
        /**
         * Each read must match the write at the same position in writeToParcel. One missing or
         * extra read shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): News {
            val id = parcel.readString()
            val feedDate = parcel.readLong()
            val source = parcel.readString()
            val title = parcel.readString()
            val isBigImage = parcel.readInt() != 0
            val imageUrl = parcel.readString()
            val link = parcel.readString()
            val sourceLink = parcel.readString()
            val shareURL = parcel.readString()
            val bullishValue = parcel.readInt()
            val bearishValue = parcel.readInt()
            val reactionsSize = parcel.readInt()
            // A LinkedHashSet keeps the order in which the writer iterated its set. For each
            // entry, a presence flag of 0 yields null and 1 is followed by the value.
            val reactions = LinkedHashSet<Int?>(reactionsSize)
            for (i in 0 until reactionsSize) {
                // Each element is preceded by a presence flag
                val hasValue = parcel.readInt() != 0
                reactions.add(if (hasValue) parcel.readInt() else null)
            }

            val isContent = parcel.readInt() != 0
            val mNewsType = parcel.readInt()
            val viewType = parcel.readInt()
            @Suppress("UNCHECKED_CAST")
            return News(
                id, feedDate, source, title, isBigImage, imageUrl, link, sourceLink,
                shareURL, bullishValue, bearishValue, reactions as MutableSet<Int>, isContent, mNewsType, viewType
            )
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Backed by mNewsType, which takes part in equals and hashCode.
     */
    override var newsType: Int
        get() = mNewsType
        set(value) {
            mNewsType = value
        }

    override val viewType: Int
        get() = mViewType

    /**
     * For content items the URL is built from the stored server base plus the id: id "42" gives
     * base + "v3/newsfeed/content/42?platform=android". Otherwise mLink is returned with !!, so
     * reading link throws NullPointerException when no link was ever set.
     */
    val link: String
        get() {
            val url = if (mIsContent) {
                AppPreferences.preferences.getString(
                    "KEY_CURRENT_SERVER_URL", "https://api.example/"
                ) + "v3/newsfeed/content/" + id + "?platform=android"
            } else {
                mLink!!
            }
            return url
        }

    /**
     * Recomputed on every read from feedDate, so the text is never cached on the item.
     */
    val postTime: String
        get() {
            return DateFormats.timeAgo(feedDate)
        }

    fun isReacted(reactionId: Int): Boolean {
        return mReactions.contains(reactionId)
    }

    val isBullishVoted: Boolean
        get() = isReacted(Reaction.BULLISH.reactionId)

    val isBearishVoted: Boolean
        get() = isReacted(Reaction.BEARISH.reactionId)

    /**
     * Only keys present in the object overwrite fields, and missing keys leave current values
     * untouched. A JSONException, such as a key holding the wrong type, stops parsing at that
     * point. Fields set before it keep their new values and later ones keep their old values.
     */
    fun parseJson(jsonObject: JSONObject) {
        try {
            if (jsonObject.has("id")) id = jsonObject.getString(
                "id"
            )
            if (jsonObject.has("feedDate")) feedDate = jsonObject.getLong(
                "feedDate"
            )
            if (jsonObject.has("source")) source = jsonObject.getString(
                "source"
            )
            if (jsonObject.has("title")) title = jsonObject.getString("title")
            if (jsonObject.has("bigImg")) {
                isBigImage = jsonObject.getBoolean("bigImg")
            }
            if (jsonObject.has("imgURL")) {
                imageUrl = jsonObject.getString("imgURL")
            }
            if (jsonObject.has("link")) mLink =
                jsonObject.getString("link")
            if (jsonObject.has("sourceLink")) {
                sourceLink = jsonObject.getString("sourceLink")
            }
            // Without a shareURL key, it falls back to mLink, which is either the link just parsed
            // or the value the item already held.
            shareURL = if (jsonObject.has("shareURL")) {
                jsonObject.getString("shareURL")
            } else mLink
            // Counts are looked up under the string forms of the reaction ids, and a missing id
            // gives 0. If reactionsCount itself is absent, both counters keep their earlier
            // values.
            if (jsonObject.has("reactionsCount")) {
                val reactions =
                    jsonObject.getJSONObject("reactionsCount")
                bullishValue =
                    if (reactions.has(Reaction.BULLISH.reactionId.toString())) reactions.getInt(
                        Reaction.BULLISH.reactionId.toString()
                    ) else 0
                bearishValue =
                    if (reactions.has(Reaction.BEARISH.reactionId.toString())) reactions.getInt(
                        Reaction.BEARISH.reactionId.toString()
                    ) else 0
            }
            if (jsonObject.has("reactions")) {
                val reactions = jsonObject.getJSONArray("reactions")
                // The set is replaced, not merged. Entries that are not Int are skipped, so [2,
                // "3", 1] leaves the ids 2 and 1.
                mReactions.clear()
                for (i in 0 until reactions.length()) {
                    if (reactions.get(i) is Int) {
                        val value = reactions.getInt(i)
                        mReactions.add(value)
                    }
                }
            }
            if (jsonObject.has("content")) {
                mIsContent = jsonObject.getBoolean("content")
            }
            // Reached only if no exception occurred above. The view type is 1 for big-image items
            // and 0 otherwise, overriding any earlier value.
            mViewType = if (isBigImage) {
                1
            } else {
                0
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Combines the same fields equals compares, each step multiplying by 31. feedDate is folded by
     * XOR-ing its high and low 32 bits, and booleans use 1231/1237 as java.lang.Boolean does.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = id?.hashCode() ?: 0
        result = prime * result + (feedDate xor (feedDate ushr 32)).toInt()
        result = prime * result + (source?.hashCode() ?: 0)
        result = prime * result + (title?.hashCode() ?: 0)
        result = prime * result + if (isBigImage) 1231 else 1237
        result = prime * result + (imageUrl?.hashCode() ?: 0)
        result = prime * result + (mLink?.hashCode() ?: 0)
        result = prime * result + (sourceLink?.hashCode() ?: 0)
        result = prime * result + (shareURL?.hashCode() ?: 0)
        result = prime * result + bullishValue
        result = prime * result + bearishValue
        result = prime * result + mReactions.hashCode()
        result = prime * result + if (mIsContent) 1231 else 1237
        result = prime * result + mNewsType
        result = prime * result + mViewType
        return result
    }

    /**
     * The comparison is reversed so larger feedDate values sort first: 200 comes before 100. Items
     * with equal feedDate compare as 0, so a sorted set of News keeps only one of them.
     */
    override fun compareTo(other: News): Int {
        return other.feedDate.compareTo(feedDate)
    }

    /**
     * Compares every field, including the vote counters and the reaction set, so two copies of the
     * same id differ once either is voted on.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is News) return false
        if (id != other.id) return false
        if (feedDate != other.feedDate) return false
        if (source != other.source) return false
        if (title != other.title) return false
        if (isBigImage != other.isBigImage) return false
        if (imageUrl != other.imageUrl) return false
        if (mLink != other.mLink) return false
        if (sourceLink != other.sourceLink) return false
        if (shareURL != other.shareURL) return false
        if (bullishValue != other.bullishValue) return false
        if (bearishValue != other.bearishValue) return false
        if (mReactions != other.mReactions) return false
        if (mIsContent != other.mIsContent) return false
        if (mNewsType != other.mNewsType) return false
        return mViewType == other.mViewType
    }

    /**
     * Toggles the reaction, and for votes also adjusts the counters so bullish and bearish stay
     * mutually exclusive. Example: bearish is set and the counts are 5/3. BULLISH adds 2, raises
     * bullish to 6, drops 3 and lowers bearish to 2. BULLISH again removes 2 and returns bullish
     * to 5.
     */
    fun updateReactions(reaction: Reaction) {
        val reactionId = reaction.reactionId
        val isVoted = isReacted(reactionId)
        if (isVoted) mReactions.remove(reactionId) else mReactions.add(reactionId)
        when (reaction) {
            Reaction.BULLISH -> if (!isVoted) {
                bullishValue++
                if (isReacted(Reaction.BEARISH.reactionId)) {
                    mReactions.remove(Reaction.BEARISH.reactionId)
                    bearishValue--
                }
            } else {
                bullishValue--
            }
            Reaction.BEARISH -> if (!isVoted) {
                bearishValue++
                if (isReacted(Reaction.BULLISH.reactionId)) {
                    mReactions.remove(Reaction.BULLISH.reactionId)
                    bullishValue--
                }
            } else {
                bearishValue--
            }
            // These only toggle membership in the set and change no counter.
            Reaction.FAVOURITE, Reaction.REPORT -> {
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "News(id=$id, feedDate=$feedDate, source=$source, title=$title, isBigImage=$isBigImage, imageUrl=$imageUrl, mLink=$mLink, sourceLink=$sourceLink, shareURL=$shareURL, bullishValue=$bullishValue, bearishValue=$bearishValue, mReactions=$mReactions, mIsContent=$mIsContent, mNewsType=$mNewsType, mViewType=$mViewType)"
    }

    /**
     * Strings are written with writeString and booleans as 1/0 ints, in the order the Creator
     * reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeLong(feedDate)
            writeString(source)
            writeString(title)
            writeInt(if (isBigImage) 1 else 0)
            writeString(imageUrl)
            writeString(mLink)
            writeString(sourceLink)
            writeString(shareURL)

            writeInt(bullishValue)
            writeInt(bearishValue)

            // The size goes first so the reader knows how many flag/value pairs follow.
            writeInt(mReactions.size)
            for (item in mReactions) {
                if (item == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(item)
                }
            }

            writeInt(if (mIsContent) 1 else 0)

            writeInt(mNewsType)
            writeInt(mViewType)
        }
    }

}
