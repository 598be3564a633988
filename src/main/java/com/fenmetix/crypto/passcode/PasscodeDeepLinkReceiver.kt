package com.fenmetix.crypto.passcode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A deep link that arrives while the passcode is asked (MultiActionReceiver kind 7, moved out of
 * that grab-bag): kept on the passcode screen, which opens it once the right code is entered.
 */
class PasscodeDeepLinkReceiver(private val passcodeActivity: PasscodeActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val data = intent!!.data
        if (data != null) {
            passcodeActivity.deepLinkUri = intent.data
        }
        // extras is force-unwrapped, so an intent delivered to this branch without any
        // extras throws here.
        if (intent.extras!!.containsKey("IS_DEEP_LINK")) {
            passcodeActivity.intent.putExtras(intent.extras!!)
        }
    }
}
