package app.core

import android.content.SharedPreferences

/** A key-value store on a preference file (MainViewModel is handed the settings and the cache stores). */
class LocalStore(val preferences: SharedPreferences)
