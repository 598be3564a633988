/*
 * Describes an exchange parsed from JSON: its identity, numeric type, icon, feature flags, extra
 * input fields and tutorials. fromJson builds every instance. It reads nested additionalFields
 * entries into Field pairs and tutorials through ExchangeTutorial.fromJson. It returns null when
 * required data is missing or malformed. The class is Serializable, and so is Field, so the whole
 * object tree can be serialized together.
 */
package com.fenmetix.crypto.models_kt

import java.io.Serializable
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class Exchange(
    val id: String?,
    val name: String,
    val type: Int,
    val icon: String?,
    val isTransactionHistorySupported: Boolean,
    val isQRSupported: Boolean,
    val fields: ArrayList<Field>,
    val isMultipleAccounts: Boolean,
    val tutorials: ArrayList<ExchangeTutorial>
) : Serializable {

    fun isBinance(): Boolean = type == 3

    fun isCoinBase(): Boolean = type == 10

    companion object {
        /**
         * A JSONException from any strict read discards the whole exchange and yields null.
         * Examples are a missing key in an additionalFields entry, a non-array tutorials value or
         * a non-numeric type. Exceptions of other kinds are not caught here.
         */
        fun fromJson(pJSONObject: JSONObject): Exchange? {
            return try {
                if (!pJSONObject.has("name") || !pJSONObject.has("type")) {
                    null
                } else {
                    val fields = ArrayList<Field>()
                    // An additionalFields value that is not an array is ignored rather than
                    // failing, which leaves fields empty.
                    if (pJSONObject.has("additionalFields") && pJSONObject["additionalFields"] is JSONArray) {
                        val arr = pJSONObject["additionalFields"] as JSONArray
                        for (i in 0 until arr.length()) {
                            val obj = arr.getJSONObject(i)
                            val key = obj.getString("key")
                            val name = obj.getString("name")
                            fields.add(Field(key, name))
                        }
                    }
                    val icon = if (pJSONObject.has("icon")) pJSONObject.getString("icon") else null
                    // Absent flags read as false. Present ones must be readable as booleans, or
                    // the parse fails and returns null.
                    val transactionHistoryEnabled = pJSONObject.has("isTransactionOrdersEnabled") && pJSONObject.getBoolean("isTransactionOrdersEnabled")
                    val qrSupported = pJSONObject.has("isQRSupported") && pJSONObject.getBoolean("isQRSupported")
                    val multipleAccounts = pJSONObject.has("multipleAccounts") && pJSONObject.getBoolean("multipleAccounts")
                    val tutorials = ArrayList<ExchangeTutorial>()
                    if (pJSONObject.has("tutorials")) {
                        val tutorialsArray = pJSONObject.getJSONArray("tutorials")
                        for (i in 0 until tutorialsArray.length()) {
                            val tutorial = ExchangeTutorial.fromJson(tutorialsArray.getJSONObject(i))
                            // Tutorials that ExchangeTutorial.fromJson rejects are dropped, so the
                            // list can be shorter than the JSON array.
                            tutorial?.let { tutorials.add(tutorial) }
                        }
                    }
                    val id = if (pJSONObject.has("id")) pJSONObject.getString("id") else null
                    return Exchange(id, pJSONObject.getString("name"), pJSONObject.getInt("type"), icon, transactionHistoryEnabled, qrSupported, fields, multipleAccounts, tutorials)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }

    class Field(val key: String, val name: String) : Serializable
}
