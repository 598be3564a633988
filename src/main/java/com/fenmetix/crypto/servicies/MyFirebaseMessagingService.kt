package com.fenmetix.crypto.servicies

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Registered Firebase messaging service; incoming data messages reach onMessageReceived.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Only forwards to the base implementation without handling the message (the SDK shows
     * notification messages itself). The SDK passes a non-null message.
     */
    override fun onMessageReceived(pRemoteMessage: RemoteMessage) {
        super.onMessageReceived(pRemoteMessage)
    }

}
