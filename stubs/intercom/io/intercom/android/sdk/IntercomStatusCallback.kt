/* Stand-in for the Intercom Android SDK's status callback and error (service can't be had here). */
package io.intercom.android.sdk

interface IntercomStatusCallback {
    fun onSuccess()
    fun onFailure(intercomError: IntercomError)
}

class IntercomError(val errorCode: Int, val errorMessage: String)
