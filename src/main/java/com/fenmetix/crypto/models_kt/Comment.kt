/*
 * Models a user comment on a coin, which may be a reply pointing at its parent comment, and parses
 * it from JSON with Moshi, reading Date fields as RFC 3339 strings.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.Date

class Comment(

    var _id: String = "",

    var text: String = "",

    var user: String = "",

    var coinId: String = "",

    var upvoteCount: Int = 0,

    var date: Date = Date(),

    var editDate: Date? = null,

    var isAdmin: Boolean = false,

    var isPinned: Boolean = false,

    var replyParent: Comment? = null,

    var username: String = "",

    var imageUrl: String? = null,

    var isUserHasReaction: Boolean = false,

    var isDeleted: Boolean = false
) {

    /**
     * Identity is the _id alone, so two instances with the same id but different text, votes or
     * edit date compare equal and collapse into one entry in hashed collections.
     */
    override fun equals(other: Any?): Boolean = other is Comment && _id == other._id

    override fun hashCode(): Int {
        return _id.hashCode()
    }

    companion object {
        fun fromJsonString(pJsonString: String): Comment? {
            return try {
                val moshi = Moshi.Builder()
                        .add(Date::class.java, Rfc3339DateJsonAdapter())
                        .add(KotlinJsonAdapterFactory())
                        .build()
                val jsonAdapter = moshi.adapter(Comment::class.java)
                return jsonAdapter.fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}
