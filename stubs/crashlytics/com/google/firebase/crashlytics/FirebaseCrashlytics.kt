/* Stand-in for Firebase Crashlytics (the real SDK needs a FirebaseApp configured with the app's Google
   services file and the Crashlytics backend): keeps the user id crash reports would carry. */
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    @Volatile
    var userId: String? = null
        private set

    fun setUserId(identifier: String) {
        userId = identifier
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
