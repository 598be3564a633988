/*
 * Parses a server reply on a background thread into a Comment from its "comment" object, then
 * passes it, or null when parsing throws JSONException, to the subclass's Comment overload on the
 * UI thread.
 */
package com.fenmetix.crypto.server.response_kt

import com.fenmetix.crypto.models_kt.Comment
import com.fenmetix.crypto.server.RequestManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject

abstract class AddCommentResponse : RequestManager.OnStringResponse() {

    override fun onResponse(pResponse: String?) {
        doAsync {
            var comment: Comment? = null
            try {
                val jsonObject = JSONObject(pResponse)
                        .getJSONObject("comment")
                comment = Comment.fromJsonString(jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            uiThread {
                // Because comment is typed Comment?, this resolves to the abstract overload rather
                // than recursing into this String handler.
                onResponse(comment)
            }
        }
    }

    abstract fun onResponse(pResponse: Comment?)
}
