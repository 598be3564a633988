/*
 * Holds session fields that Gson maps by the annotated JSON names; the private setters keep other
 * code from changing the exposed values.
 */
package app.coroutine2

import com.google.gson.annotations.SerializedName as JsonField

class SessionInfo {
    @field:JsonField("+IsFirstSessionKey")
    var isFirstSession = false
        private set

    @field:JsonField("i")
    var title: String? = null
        private set

    @field:JsonField("+sourceUrlKey")
    private var sourceUrl: String? = null

    @field:JsonField("+sourceUrlPathKey")
    private var sourceUrlPath: String? = null
}
