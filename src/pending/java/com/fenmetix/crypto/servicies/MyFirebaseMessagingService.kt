package com.fenmetix.crypto.servicies

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Registered Firebase messaging service; incoming data messages reach onMessageReceived.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Nullable parameter; only forwards to the base implementation without handling the message.
     */
    override fun onMessageReceived(pRemoteMessage: RemoteMessage?) {
        super.onMessageReceived(pRemoteMessage)
    }

}
