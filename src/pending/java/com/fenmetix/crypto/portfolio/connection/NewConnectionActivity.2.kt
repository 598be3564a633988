// The rest of NewConnectionActivity: its view model (app.continuation.ConnectionViewModel: the load of
// a portfolio by connection id through app.home.actions.PortfolioApi, back-press and deeplink
// events), the OAuth deeplink handlers and the tabs' titles and page tracking for two or more
// kinds (ConnectionTabConfigurator, PageSelectionCallback: not in the tree). The pager builds only
// the API-sync page (ConnectionPagerAdapter.2.kt), so no portfolio reaches the tabbed branch with
// pages to show. Goes back into NewConnectionActivity when they compile, then delete this file.
package com.fenmetix.crypto.portfolio.connection

import android.content.Intent
import androidx.activity.viewModels
import app.analytics.onPageSelected
import app.continuation.ConnectionCallback
import app.continuation.ConnectionTabConfigurator
import app.continuation.ConnectionViewModel
import callbacks.ObserverWrapper
import dagger.hilt.android.AndroidEntryPoint
import events.EventHub
import events.EventSubscriber
import observers.LambdaObserver
import org.greenrobot.eventbus.ThreadMode
import paging.PageSelectionCallback
import tabs.DatePickerHolder

@AndroidEntryPoint
class NewConnectionActivity : ActivityBase(0) {

    val viewModel: ConnectionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // after setContentView:
        // Observers are attached before any load starts, so results from getPortfolio() below
        // reach them.
        viewModel.portfolioLiveData.observe(this, LambdaObserver(ConnectionCallback(this, 0), 8))
        viewModel.errorLiveData.observe(this, ObserverWrapper(ConnectionCallback(this, 1), 2))
        viewModel.loadingLiveData.observe(this, LambdaObserver(ConnectionCallback(this, 2), 8))

        // after the extras are read, around the read of the portfolio extra:
        val connectionId = intent.getStringExtra("extra_key_connection_id")
        // A connection ID takes precedence over a portfolio passed in extras. In that case the
        // views are filled once the view model delivers the portfolio.
        if (!connectionId.isNullOrEmpty()) {
            viewModel.getPortfolio(connectionId)
        } else {
            connectionPortfolio =
                (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                    IntentParcelables.getConnectionPortfolio(intent) as ConnectionPortfolio?
                else ...) ?: return
            populateViews()
        }
    }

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
