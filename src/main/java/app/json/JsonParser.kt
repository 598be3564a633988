/*
 * The companion holds the one JsonParser; getGson and gson hand out its default-configured Gson,
 * which parse and fromJson also use.
 */
package app.json

import com.google.gson.Gson
import java.lang.reflect.Type

/** The app's shared Gson, parsing JSON text into the given type. */
class JsonParser private constructor() {
    private val gson = Gson()

    fun parse(json: String, type: Type): Any? = gson.fromJson(json, type)

    /**
     * A null json gives null, as Gson returns for null input.
     */
    fun fromJson(type: Class<*>, json: String?): Any? = gson.fromJson(json, type)

    companion object {
        private val instance = JsonParser()

        @JvmStatic
        fun getInstance(): JsonParser = instance

        @JvmStatic
        fun getGson(): Gson = instance.gson

        @JvmStatic
        fun gson(): Gson = instance.gson
    }
}
