/* Stand-in for the Intercom Android SDK's conversation repository (the SDK is not in the build). Its one member is the
 * SDK's own R8-named step that app.callbacks2.CoinOverviewRunnable's last kind stands for: it listens to the realtime
 * client for the conversation; with no realtime client here it starts nothing. */
package io.intercom.android.sdk.m5.conversation.data

import io.intercom.android.nexus.NexusClient
import kotlinx.coroutines.CoroutineScope

class ConversationRepository {
    companion object {
        @JvmStatic
        fun a(client: NexusClient, repository: ConversationRepository, scope: CoroutineScope): Any? = null
    }
}
