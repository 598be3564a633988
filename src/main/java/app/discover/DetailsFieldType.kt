/*
 * Lists the detail field kinds, with Gson reading the lowercase names "links", "text" and "date".
 */
package app.discover

import com.google.gson.annotations.SerializedName

enum class DetailsFieldType {
    @SerializedName("links")
    LINKS,
    @SerializedName("text")
    TEXT,
    @SerializedName("date")
    DATE
}
