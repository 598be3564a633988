// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android:twitter-core), a sign-in service that
// can't be had here: no Twitter account exists, so a sign-in ends in the callback's failure. Only the
// members the app calls.
package com.twitter.sdk.android.core

class TwitterException(message: String) : RuntimeException(message)

class TwitterAuthToken(@JvmField val token: String, @JvmField val secret: String)

class TwitterSession(val authToken: TwitterAuthToken)

class Result<T>(@JvmField val data: T)

abstract class Callback<T> {
    abstract fun success(result: Result<T>)
    abstract fun failure(exception: TwitterException)
}

class SessionManager {
    private var activeSession: TwitterSession? = null

    fun clearActiveSession() {
        activeSession = null
    }
}

class TwitterCore private constructor() {
    val sessionManager = SessionManager()

    companion object {
        private val instance = TwitterCore()

        @JvmStatic
        fun getInstance(): TwitterCore = instance
    }
}
