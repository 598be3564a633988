// The rest of NewConnectionActivity: its view model's back-press event (app.continuation.ConnectionViewModel's
// backPressed: not in the tree) and the EventBus deeplink handler (onNewIntent and ConnectionViewModel.handleIntentEvent
// stand in NewConnectionActivity, conn s33), the OAuth deeplink handlers (the tabs' titles and page tracking stand in NewConnectionActivity). Goes back into NewConnectionActivity when they compile, then delete this file.
package com.fenmetix.crypto.portfolio.connection

import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import events.EventHub
import events.EventSubscriber
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class NewConnectionActivity : ActivityBase(0) {

    override fun isBackPressAllowed(): Boolean {
        // The view model is notified, but the back press is never blocked.
        viewModel.backPressed.call()
        return true
    }

    /**
     * Event bus for deeplink
     */
    @EventSubscriber(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEventBusDeeplink(intent: Intent?) {
        viewModel.handleIntentEvent(intent)
        // The sticky event is removed so it is not delivered again, for example after recreation.
        EventHub.getDefault().removeStickyEvent(intent)
        // Unregistering makes this a one-time handler; later intents arrive through onNewIntent().
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this)
        }
    }
}
