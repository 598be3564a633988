// Stand-in for com.twitter.sdk.android.core.identity of Twitter Kit (see ../TwitterSdkStandIn.kt).
package com.twitter.sdk.android.core.identity

import android.content.Context
import android.content.Intent
import android.widget.Button
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

/** The Twitter sign-in button: with no Twitter account to use, a click reports the failure. */
class TwitterLoginButton(context: Context) : Button(context) {
    private var callback: Callback<TwitterSession>? = null

    fun setCallback(callback: Callback<TwitterSession>) {
        this.callback = callback
    }

    override fun performClick(): Boolean {
        super.performClick()
        callback?.failure(TwitterException("Twitter sign-in is not available"))
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
