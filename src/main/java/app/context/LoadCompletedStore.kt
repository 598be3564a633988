/*
 * Records when a load finished, keyed by the request type's enum name and the token joined with a
 * pipe, and reports the load as completed only while that stored time is still valid.
 */
package app.context

import android.content.Context
import request.RequestType
import app.values.isStillValid

class LoadCompletedStore(context: Context) : PreferenceStore(context, "stryly-load-completed-event") {

    fun setCompleted(time: Long?, requestType: RequestType, reqToken: String) {
        // A null time stores nothing, which leaves any earlier value under this key.
        putValue(time, "${requestType.name}|$reqToken")
    }

    fun isCompleted(requestType: RequestType, reqToken: String): Boolean {
        val completedAt = getValue("${requestType.name}|$reqToken") as? Long
        return completedAt?.isStillValid() ?: false
    }
}
