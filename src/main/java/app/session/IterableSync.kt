package app.session

import android.content.Context
import app.analytics.AppPreferences
import com.iterable.iterableapi.IterableApi

/** Hands Iterable the token SessionManager.identifyUser kept for its user (the SDK's JWT auth). */
fun syncIterableUser(context: Context) {
    IterableApi.getInstance().setAuthToken(AppPreferences.prefs.getString("KEY_ITERABLE_TOKEN", null))
}
