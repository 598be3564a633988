// Stand-in for com.facebook.login of the Facebook Login SDK (see com/facebook/FacebookSdkStandIn.kt).
package com.facebook.login

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var callbackManager: CallbackManager? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbackManager.callback = callback
        this.callbackManager = callbackManager
    }

    /** There is no Facebook app to sign in with: the registered callback gets the error. */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        callbackManager?.callback?.onError(FacebookException("Facebook sign-in is not available"))
    }

    /** The sign-in from a fragment (SignInClickHandler, SignUpClickActions): as above, the given manager's callback gets the error. */
    fun logIn(fragment: androidx.fragment.app.Fragment, callbackManager: CallbackManager, permissions: Collection<String>) {
        callbackManager.callback?.onError(FacebookException("Facebook sign-in is not available"))
    }

    fun logOut() {}

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
