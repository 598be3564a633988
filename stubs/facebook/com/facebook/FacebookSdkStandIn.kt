// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login), a sign-in service that
// can't be had here: no Facebook app or account exists, so every sign-in attempt ends in the
// registered callback's onError, as the SDK reports a login it could not run. Only the members the
// app calls.
package com.facebook

import android.content.Intent
import java.util.Date

class FacebookException(message: String) : RuntimeException(message)

class AccessToken(val token: String, val expires: Date)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

/** Keeps the callback a LoginManager registers; results arrive through onActivityResult. */
open class CallbackManager {
    internal var callback: FacebookCallback<com.facebook.login.LoginResult>? = null

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManager()
    }
}
