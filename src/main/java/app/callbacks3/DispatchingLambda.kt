/*
 * Routes one-argument callbacks from screens and view holders to the handler picked by kind. The
 * caller supplies the kind and two captured objects, target and payload, when it builds the
 * instance. The screen then invokes it with a per-event argument o. Each branch casts target,
 * payload and o to the types its caller supplies, so a kind paired with the wrong objects fails
 * with ClassCastException. Branches mostly forward to the captured fragment, view model, listener
 * or analytics tracker, and a kind with no branch does nothing.
 */
package app.callbacks3

import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import app.wallet.connection.WalletConnectConnectSignViewModel
import app.wallet.WalletConnectConnectSignCallback
import app.walletconnect.WalletConnectSessions
import com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity
import android.content.Intent
import android.net.Uri
import app.ads2.TopBarPromoButtonModel as TopBarPromoButton
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import org.greenrobot.eventbus.EventBus
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsProfitLossModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.portfolio_analytics.models.model.ItemsListItemModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioReceiveFragment
import app.portfolio3.ReceiveViewModel
import app.ui.binding.PortfolioReceiveBinding
import app.intents.AppIntentFactory
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import android.view.View
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import databinding.CoinChartBinding
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import com.fenmetix.crypto.loyalty.reward_details.LIfeTimePremiumActivatedDialogFragment
import com.fenmetix.crypto.loyalty.reward_details.LoyaltyRewardDetailActivity
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_accounts.MultipleAccountsFragment
import app.ui.binding.MultipleAccountsBinding
import com.fenmetix.crypto.portfolio.connection.oauth.OauthActivity
import com.fenmetix.crypto.portfolio.connection.oauth.OauthConnectionFragment
import portfolio.connection.oauth.OauthConnectionViewModel

/**
 * Several callbacks share this class; [kind] selects which handler runs.
 * Kind 10 (the new home's promo button), kind 0 (an analytics profit/loss row's info icon), kind 2 (an items
 * list row's tap), kind 1 (a carousel coin card's tap, with the view holder constructor), kind 3 (the
 * WalletConnect sign screen pairing with its wallet), kind 23 (the receive screen's address), kind 12 (a discover
 * item's link row), kind 13 (a lifetime premium reward redeemed), kind 4 (the multiple accounts sheet's title
 * from its connection, or the sheet closed; the sheet runs it for its title), kind 11 (a discover item's action
 * opened, with the event; compile-only) and kind 14 (the OAuth sign-in button launching the authorization;
 * OauthConnectionFragment's button runs it) are built; the other kinds wait in DispatchingLambda.2.kt (src/pending).
 */
class DispatchingLambda(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : (Any?) -> Unit {

    /**
     * Holder-based callers pass the listener first: it becomes payload and the holder becomes
     * target, which is the layout kinds 0, 1 and 2 read back.
     */
    constructor(listener: Function1<*, *>, holder: BaseViewHolder<*, *>, kind: Int) : this(kind, holder, listener)

    /**
     * o is the per-event argument, and its type depends on kind; the when has no else, so an
     * unmatched kind returns without effect.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            4 -> {
                val fragment = payload as MultipleAccountsFragment
                // A null connection closes the sheet; otherwise the title string is formatted with
                // the connection's name.
                val connectionPortfolio = o as ConnectionPortfolio?
                if (connectionPortfolio != null) {
                    (fragment.binding as MultipleAccountsBinding).tvMultipleAccountsTitle.text =
                        fragment.getString(R.string.multiple_accounts_title, connectionPortfolio.name)
                } else {
                    fragment.dismiss()
                }
            }

            // The lifetime premium reward redeemed (LoyaltyRewardDetailActivity's premiumActivated)
            13 -> {
                val loyaltyRewardDetailActivity = payload as LoyaltyRewardDetailActivity
                val reward = target as LoyaltyRewardModel
                // The reward's title is sent with the event first. Then a new lifetime premium
                // dialog is shown on the activity's fragment manager with no tag, so each call
                // adds another dialog.
                AnalyticsTracker.dispatchEvent(
                    "reward_reedemed",
                    true,
                    true,
                    false,
                    AnalyticsParam("reward_name", reward.title)
                )
                LIfeTimePremiumActivatedDialogFragment()
                    .show(loyaltyRewardDetailActivity.supportFragmentManager, null)
            }
            // A discover item's action opened (compile-only: nothing builds this kind); the view model keeps
            // the sheet's "source" argument as itemId
            11 -> {
                val fragment = target as com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
                val item = payload as com.fenmetix.crypto.discover.model.DiscoverItemModel
                val source = fragment.viewModel.itemId
                AnalyticsTracker.dispatchEvent(
                    "discover_link_opened",
                    false, true, false,
                    AnalyticsParam("source", source),
                    AnalyticsParam(
                        "type",
                        fragment.viewModel.item?.type
                    )
                )
                // A null action or a null url is handed to openUrl as it stands.
                fragment.openUrl(item.action?.url)
            }
            // The OAuth sign-in button (OauthConnectionFragment); oauthIntent is OauthActivity.createIntent
            14 -> {
                val fragment = target as OauthConnectionFragment
                val viewModel = payload as OauthConnectionViewModel
                @Suppress("UNCHECKED_CAST")
                val list = o as List<String>?
                if (list != null) {
                    // Nothing launches when o is null or the fragment's launcher is null. The
                    // intent carries the view model's connection id and the list received in o.
                    fragment.launcher?.launch(
                        OauthActivity.createIntent(
                            fragment.requireContext(),
                            viewModel.getConnectionId(),
                            list
                        ),
                        null
                    )
                }
            }

            // A discover item's link row (LinkListAdapter)
            12 -> {
                val fragment = target as com.fenmetix.crypto.discover.fragment.DiscoverDetailsFragment
                val link = payload as com.fenmetix.crypto.discover.model.DiscoverLinkModel
                // The link row logs no analytics; its linkUrl is opened directly.
                fragment.openUrl(link.linkUrl)
            }
            0 -> {
                // The info callback fires only when the profit-loss item carries info; a null
                // info skips it silently.
                @Suppress("UNCHECKED_CAST")
                val onInfoClick = payload as (InfoModel) -> Unit
                val holder = target as MultiTypeViewHolder
                (holder.boundItem as AnalyticsProfitLossModel).info?.let(onInfoClick)
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = payload as (String) -> Unit
                val holder = target as CarouselCoinViewHolder
                // Only the card's id reaches the listener, not the whole model.
                onItemClick.invoke((holder.boundItem as CarouselCoinModel).id)
            }

            2 -> {
                // The items list row's tap (MultiTypeViewHolder viewType 18): its item goes to the list's listener.
                @Suppress("UNCHECKED_CAST")
                val onItemClick = payload as (ItemsListItemModel) -> Unit
                val holder = target as MultiTypeViewHolder
                onItemClick(holder.boundItem as ItemsListItemModel)
            }

            3 -> {
                val viewModel = target as WalletConnectConnectSignViewModel
                val fragment = payload as WalletConnectConnectSignFragment
                // A connection whose id is wallet-connect opens the AppKit activity. Any other id
                // pairs through the active pairing, with two sign callbacks bound to this
                // fragment. With no active pairing, the view model's pairingUri is reset instead.
                if (viewModel.connectionModel.id == "wallet-connect") {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(),
                            WalletConnectAppKitActivity::class.java
                        )
                    )
                } else {
                    val pairing = WalletConnectSessions.getActivePairing()
                    if (pairing != null) {
                        WalletConnectSessions.pair(
                            pairing,
                            WalletConnectConnectSignCallback(fragment, 2),
                            WalletConnectConnectSignCallback(fragment, 3)
                        )
                    } else {
                        (fragment.viewModel as WalletConnectConnectSignViewModel).pairingUri = ""
                    }
                }
            }

            25 -> {
                val fragment = payload as PortfoliosTransactionDetailsFragment
                val transaction = target as TransactionModel
                // Without an address the tap does nothing. Otherwise the explorer intent is built
                // from the address and the details view model's network name.
                val address = transaction.address
                if (address != null) {
                    val factory = AppIntentFactory(fragment.requireContext())
                    val networkName = fragment.viewModel.networkName
                    fragment.startActivity(factory.createWalletExplorerIntent(address, networkName))
                }
            }

            23 -> {
                @Suppress("UNCHECKED_CAST")
                val qrSegments = o as List<String>
                val fragment = target as PortfolioReceiveFragment
                val viewModel = payload as ReceiveViewModel
                (fragment.binding as PortfolioReceiveBinding).addressView.bind(viewModel.addressLive.value, qrSegments)
            }

            10 -> {
                val topBarPromoButton = target as TopBarPromoButton
                val fragment = payload as NewHomeFragment
                // The event and the deep link are handled independently. The event is logged with
                // the button id only when set, and the deep link is posted only when set.
                topBarPromoButton.event?.let {
                    AnalyticsTracker.dispatchEvent(
                        it, false, true, false,
                        AnalyticsParam(
                            "id",
                            topBarPromoButton.id
                        )
                    )
                }
                topBarPromoButton.deepLink?.let {
                    // The deep link is not started here. It is posted on the EventBus as an Intent
                    // addressed to HomeActivity, so it takes effect only if a subscriber handles
                    // it.
                    val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                    intent.data = Uri.parse(it)
                    EventBus.getDefault().post(intent)
                }
            }

            26 -> {
                // o is the tapped view, and the whole click is delegated to CoinChartView's
                // onChartClick along with the chart and its binding.
                val view = o as View
                val chartView = target as CoinChartView
                val binding = payload as CoinChartBinding
                CoinChartView.onChartClick(chartView, binding, view)
            }
        }
    }
}
