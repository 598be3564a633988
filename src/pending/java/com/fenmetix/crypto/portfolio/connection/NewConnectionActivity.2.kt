// The rest of NewConnectionActivity: its view model's back-press and deeplink events
// (app.continuation.ConnectionViewModel's backPressed and handleIntentEvent: not in the tree), the
// OAuth deeplink handlers and the tabs' titles and page tracking for two or more kinds
// (ConnectionTabConfigurator, PageSelectionCallback: not in the tree). The pager builds only the
// API-sync page (ConnectionPagerAdapter.2.kt), so no portfolio reaches the tabbed branch with pages
// to show. Goes back into NewConnectionActivity when they compile, then delete this file.
package com.fenmetix.crypto.portfolio.connection

import android.content.Intent
import app.analytics.onPageSelected
import app.continuation.ConnectionTabConfigurator
import dagger.hilt.android.AndroidEntryPoint
import events.EventHub
import events.EventSubscriber
import org.greenrobot.eventbus.ThreadMode
import paging.PageSelectionCallback
import tabs.DatePickerHolder

@AndroidEntryPoint
class NewConnectionActivity : ActivityBase(0) {

    override fun isBackPressAllowed(): Boolean {
        // The view model is notified, but the back press is never blocked.
        viewModel.backPressed.call()
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        viewModel.handleIntentEvent(intent)
    }

    fun populateViews() {
        // in the when's else branch, after textViewNoOptions.visibility = View.GONE:

                // Tabs are bound to the pager only when there are at least two types. A single
                // type shows one page without tabs.
                DatePickerHolder(tabLayout, viewPager, ConnectionTabConfigurator(0, this, actionTypes)).attach()

                viewPager.onPageSelected(PageSelectionCallback(2, this, actionTypes))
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
