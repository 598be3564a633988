package app.intercom

import android.util.Log
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback

/** Result of an Intercom login (SessionManager.loginIntercom): a failure is logged. */
class StatusCallback : IntercomStatusCallback {

    override fun onSuccess() {}

    override fun onFailure(intercomError: IntercomError) {
        Log.w("Intercom", intercomError.errorMessage)
    }
}
