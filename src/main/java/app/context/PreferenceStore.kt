package app.context

import android.content.Context
import android.content.SharedPreferences

open class PreferenceStore(context: Context, name: String) {

    /**
     * The file is opened on first access to preferences, not when the store is built.
     */
    private val prefsLazy = lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }

    /**
     * Returns internal shared preferences
     */
    val preferences: SharedPreferences
        get() = prefsLazy.value

    /**
     * Gets value for the given key, if not exists returns null
     */
    fun getValue(key: String): Any? {
        return preferences.all[key]
    }

    /**
     * Sets the value for the given key, values of unsupported types are not stored
     */
    fun putValue(value: Any?, key: String) {
        val editor = preferences.edit()
        // Null and unsupported types fall through with no write, so an existing value for the key
        // is kept.
        when (value) {
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> {
            }
        }
        // apply writes asynchronously, so a read straight after sees the new value in memory but
        // it may not be on disk yet.
        editor.apply()
    }
}
