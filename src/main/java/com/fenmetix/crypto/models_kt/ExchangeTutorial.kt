/*
 * Parses tutorial text and a list of (loc, len) highlight ranges from a JSONObject. Both classes
 * are Serializable, so a tutorial can travel through Java serialization. The "text" key is
 * required, and "highlights" is optional.
 */
package com.fenmetix.crypto.models_kt

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ExchangeTutorial constructor(val text: String, val highlights: ArrayList<Highlight> = ArrayList()) : Serializable {
    class Highlight constructor(val loc: Int, val len: Int) : Serializable

    companion object {
        fun fromJson(pJson: JSONObject): ExchangeTutorial? {
            try {
                val highlights = ArrayList<Highlight>()
                // If "highlights" is present but is not an array, it is ignored instead of failing
                // the parse.
                if (pJson.has("highlights") && pJson.get("highlights") is JSONArray) {
                    val jHighs = pJson.getJSONArray("highlights")
                    val count = jHighs.length()
                    if (count > 0) {
                        for (i in 0 until count) {
                            // An array element that is not an object throws here and is caught by
                            // the outer handler, so the whole tutorial becomes null, not just that
                            // entry.
                            val obj = jHighs.getJSONObject(i)
                            val highlight = highlightFromJson(obj)
                            if (highlight != null) highlights.add(highlight)
                        }
                    }
                }
                // A missing "text" key throws here, so an input holding only highlights still
                // yields null.
                val text = pJson.getString("text")
                return ExchangeTutorial(text, highlights)
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }

        }

        private fun highlightFromJson(pJson: JSONObject): Highlight? {
            try {
                // An entry missing either key returns null and is skipped by the caller. A value
                // getInt cannot convert throws, and that is also turned into null here.
                if (pJson.has("loc") && pJson.has("len")) {
                    val loc = pJson.getInt("loc")
                    val len = pJson.getInt("len")
                    return Highlight(loc, len)
                }
                return null
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }

        }
    }
}
