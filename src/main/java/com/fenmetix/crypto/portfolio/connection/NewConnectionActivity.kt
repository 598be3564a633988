/*
 * Hosts a pager of the connection kinds that a ConnectionPortfolio supports. onCreate registers
 * the view model observers first and then copies the launch extras into fields. With a connection
 * id, it asks the view model to load the portfolio; otherwise it takes the portfolio from the
 * extras and calls populateViews at once. populateViews sets the action bar text, narrows the
 * kinds when onlyFennoLia is set, and chooses between no tabs, a no-options message or tabs.
 * Deeplinks arrive through onNewIntent or as a sticky EventBus event, and both paths go to
 * viewModel.handleIntentEvent.
 */
package com.fenmetix.crypto.portfolio.connection

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.viewpager2.widget.ViewPager2
import app.continuation.ActivityBase
import app.continuation.ConnectionCallback
import app.continuation.ConnectionPagerAdapter
import app.continuation.ConnectionTabConfigurator
import app.continuation.ConnectionViewModel
import app.analytics.onPageSelected
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio.ConnectionTypes
import com.fenmetix.crypto.widgets.DescAppActionBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import observers.LambdaObserver
import observers.ObserverWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import paging.PageSelectionCallback

/**
 * The connection hub: a pager of the connection kinds one ConnectionPortfolio offers, given in the
 * extras or loaded by connection id, with a tab per kind when it offers two or more.
 */
class NewConnectionActivity : ActivityBase(0) {

    /**
     * Copied from the launch extras in onCreate: a missing string extra leaves null and a missing
     * flag leaves false. The pager adapter receives all of these except onlyFennoLia, which only
     * filters the kinds in populateViews.
     */
    var parentPortfolioId: String? = null
    var source: String? = null
    var mainSuggested: Boolean = false
    var fromOnboarding: Boolean = false
    var onlyFennoLia: Boolean = false

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes together with
     * its LiveData values.
     */
    val viewModel: ConnectionViewModel by viewModels()

    /**
     * Assigned in onCreate only on the extras path. On the id path it is not assigned there, so
     * populateViews, which reads it, must not run before it has been set.
     */
    lateinit var connectionPortfolio: ConnectionPortfolio

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_connection)

        // The observers are registered with this activity as lifecycle owner before getPortfolio
        // is called, so the load's result, error and loading state all reach them.
        viewModel.portfolioLiveData.observe(this, LambdaObserver(ConnectionCallback(this, 0), 8))
        viewModel.errorLiveData.observe(this, ObserverWrapper(ConnectionCallback(this, 1), 2))
        viewModel.loadingLiveData.observe(this, LambdaObserver(ConnectionCallback(this, 2), 8))

        parentPortfolioId = intent.getStringExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID")
        source = intent.getStringExtra("EXTRA_KEY_SOURCE")
        mainSuggested = intent.getBooleanExtra("EXTRA_KEY_MAIN_SUGGESTED", false)
        fromOnboarding = intent.getBooleanExtra("EXTRA_KEY_FROM_ONBOARDING", false)
        onlyFennoLia = intent.getBooleanExtra("EXTRA_KEY_ONLY_MULTI_WALLET", false)

        // A non-empty id wins over any portfolio extra: an intent that carries both loads by id
        // and ignores the parcelable.
        val connectionId = intent.getStringExtra("extra_key_connection_id")
        if (!connectionId.isNullOrEmpty()) {
            viewModel.getPortfolio(connectionId)
        } else {
            // Above API 33 the typed IntentCompat lookup is used; on older versions the legacy
            // call is followed by a safe cast. If the extra is absent or of another type, onCreate
            // returns here with the layout shown but no pager set up.
            connectionPortfolio =
                (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                    IntentCompat.getParcelableExtra(intent, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)
                else
                    intent.getParcelableExtra<Parcelable>(
                        "EXTRA_KEY_CONNECTION_PORTFOLIO"
                    ) as? ConnectionPortfolio) ?: return
            populateViews()
        }
    }

    /**
     * Every back press is reported through backPressed and then allowed, because this method
     * always returns true.
     */
    override fun isBackPressAllowed(): Boolean {
        viewModel.backPressed.call()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        // The check is needed because handleEventBusDeeplink unregisters after its first event, so
        // by this point the activity may no longer be a subscriber.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    fun populateViews() {
        // isExchange is tested before isWallet, so a portfolio that reports both gets the
        // exchanges text.
        findViewById<DescAppActionBar>(R.id.actionBar).setDescription(
            when {
                connectionPortfolio.isExchange() -> getString(R.string.cs_available_exchanges)
                connectionPortfolio.isWallet() -> getString(R.string.cs_supported_wallets)
                else -> getString(R.string.cs_options)
            }
        )

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val textViewNoOptions = findViewById<TextView>(R.id.textViewNoOptions)

        val actionTypes = when {
            // With onlyFennoLia, only the two multi-wallet types remain. The result stays null
            // if the portfolio reports no types.
            onlyFennoLia -> connectionPortfolio.supportedConnectionTypes()?.filter {
                it in listOf(ConnectionTypes.MULTI_WALLET.value, ConnectionTypes.MULTI_SINGLE_WALLET.value)
            }
            else -> connectionPortfolio.supportedConnectionTypes()
        }

        // The adapter gets the filtered list, which is null when the portfolio reports no kinds.
        viewPager.adapter = ConnectionPagerAdapter(
            this,
            actionTypes,
            connectionPortfolio,
            parentPortfolioId,
            source,
            mainSuggested,
            fromOnboarding
        )

        // ViewPager2 keeps up to three pages on each side of the current one alive, so nearby tabs
        // are not rebuilt when the user switches.
        viewPager.offscreenPageLimit = 3

        // Branch order matters: comingSoon hides the tabs first and leaves textViewNoOptions as
        // the layout set it. A null list matches neither size test, because null?.size == 0 is
        // false, so it falls into the tabbed branch, as a list of two kinds does.
        when {
            connectionPortfolio.comingSoon -> tabLayout.visibility = View.GONE
            actionTypes?.size == 0 -> {
                tabLayout.visibility = View.GONE
                textViewNoOptions.visibility = View.VISIBLE
            }
            actionTypes?.size == 1 -> {
                tabLayout.visibility = View.GONE
                textViewNoOptions.visibility = View.GONE
            }
            else -> {
                tabLayout.visibility = View.VISIBLE
                textViewNoOptions.visibility = View.GONE

                // The mediator is attached only after the adapter was set above, since
                // TabLayoutMediator.attach throws IllegalStateException when the ViewPager2 has no
                // adapter.
                TabLayoutMediator(tabLayout, viewPager, ConnectionTabConfigurator(0, this, actionTypes)).attach()

                viewPager.onPageSelected(PageSelectionCallback(2, this, actionTypes))
            }
        }
    }

    // A deeplink to the open hub goes to its view model, by intent or on the event bus
    // (R8's events.EventHub / @EventSubscriber: EventBus / @Subscribe)
    override fun onNewIntent(intent: Intent) {
        // setIntent is not called, so intent still returns the launch intent and only the view
        // model sees the new one.
        super.onNewIntent(intent)

        viewModel.handleIntentEvent(intent)
    }

    /**
     * Event bus for deeplink
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEventBusDeeplink(intent: Intent?) {
        // As a sticky subscriber on the main thread, this receives the last posted Intent, and it
        // does so right after registration if one is already waiting. The sticky copy is removed
        // so it is not delivered again, and the activity unregisters so this route handles only
        // one deeplink.
        viewModel.handleIntentEvent(intent)
        EventBus.getDefault().removeStickyEvent(intent)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * The hub on [portfolio].
         */
        @JvmStatic
        fun createIntent(context: Context, portfolio: ConnectionPortfolio?, source: String?, fromOnboarding: Boolean): Intent {
            // These extras send onCreate down the parcelable path. No connection id is written,
            // the parent id is explicitly null, main-suggested is false, and
            // EXTRA_KEY_ONLY_MULTI_WALLET is left out, so onlyFennoLia reads as false.
            val intent = Intent(context, NewConnectionActivity::class.java)
            intent.putExtra("EXTRA_KEY_CONNECTION_PORTFOLIO", portfolio)
            intent.putExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID", null as String?)
            intent.putExtra("EXTRA_KEY_SOURCE", source)
            intent.putExtra("EXTRA_KEY_MAIN_SUGGESTED", false)
            intent.putExtra("EXTRA_KEY_FROM_ONBOARDING", fromOnboarding)
            return intent
        }

        /**
         * The hub on the connection [connectionId] offers, loaded by id; the body is
         * InputValidator.buildConnectionIntent.
         */
        @JvmStatic
        fun createIntent(context: Context, connectionId: String?, parentPortfolioId: String?, onlyFennoLia: Boolean): Intent =
            app.util4.InputValidator.buildConnectionIntent(context, connectionId, parentPortfolioId, onlyFennoLia)
    }
}
