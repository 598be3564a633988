/*
 * Bundles an action id with two untyped arguments so that one class can serve as many
 * zero-argument callbacks. invoke() switches on id, casts first and second to the types that
 * branch expects, and performs one screen action. Most branches do one of three things: push
 * values into a fragment's view model (LiveData or state fields), launch a coroutine on the view
 * model's scope with Dispatchers.Main plus an exception handler, or build an Intent and hand it to
 * an activity-result launcher. The caller must pair each id with arguments of the expected types
 * and order, or the casts throw ClassCastException; ids with no branch return Unit and do nothing.
 */
package app.callbacks2


import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import app.wallet.connection.WalletConnectConnectSignViewModel
import com.fenmetix.crypto.login.LoginActivity
import app.intents.AppIntentFactory
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.analytics.createMediaPlayer
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import portfolio.edit.savePortfolio
import app.holdings.CoinRiskFooterModel
import app.holdings.CoinRiskHeaderModel
import app.holdings.CoinOverviewContractDataModel
import app.holdings.CoinRisksData
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import app.wallet.connection.WalletExceptionHandler
import app.wallet.connection.removeAssignedWalletTask
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.AssignedWalletsFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.ManagePortfolioModel
import app.ads2.ListAd
import app.ui.ToastUtils
import app.ui.binding.NewHomeBannerBinding
import app.coroutine.CaptchaCallback
import app.coroutine.ConnectWalletViewModel
import app.tonconnect.TonConnectLink
import app.wallet.connection.TonConnectSignViewModel
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.TonConnectSignFragment
import com.fenmetix.crypto.defi.earn.pool.SafetyScoreView
import earn.SafetyScoreListModel
import app.analytics.dpToPixels
import app.analytics.setMargins
import extensions.onGlobalLayout
import home.filter.timeframe.LazyAction

/**
 * id selects the branch of invoke(). What first and second mean, and their order, differ per id:
 * in id 16 the model is first and the fragment second, and in id 9 the portfolio comes before the
 * fragment.
 */
class ActionDispatcher(
    @JvmField val id: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function0<Any> {
    /**
     * Every branch here yields Unit, so the Any result carries nothing; the suppression covers
     * generic casts such as the HashMap cast in id 13.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (id) {
        // Here first is the fragment and second an optional contract model. A null model, or a
        // model whose coinRisksData is null, leaves tokenRisksState untouched, so any earlier
        // value stays.
        0 -> {
            val fragment = first as CoinOverviewFragment
            val viewModel = fragment.viewModel
            val coinRisks = (second as CoinOverviewContractDataModel?)?.coinRisksData
            if (coinRisks != null) {
                // the token risks the Overview's security-score section observes (CoinOverviewHandler case 28)
                viewModel.tokenRisksState.value = coinRisks
            }
            Unit
        }
        // The view model's alertHelper -> its CreateOrEditAlertModelMapper (tracker; the alert
        // text provider's getAlertName -> alertTypeText), N_2.l -> postValue; the model's coinId -> intentNFTCollectionId,
        // alertTypeName -> alertTypeTitle, isEdit false -> creation (its default); the collection model by name.
        2 -> {
            // Builds a new create-alert request (not an edit), preset to an NFT floor price alert
            // with condition More and frequency Time, and posts it. postValue may be called off
            // the main thread; observers receive the value on the main thread.
            val fragment = first as com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
            val collection = second as app.nft.model.NFTCollectionTabModel
            val viewModel = fragment.viewModel
            val openCreateAlert = viewModel.openCreateAlert
            val alertHelper = viewModel.tracker
            val conditionType = com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType.More
            val frequencyType = com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType.Time
            val alertType = com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType.NftFloorPrice
            // The title text comes from the tracker for the same NftFloorPrice type set above, so
            // alertTypeTitle always matches alertType.
            val alertTypeName = alertHelper.alertTypeText(alertType)
            // The collection's fields are copied one for one into the alert's own model, and
            // intentNFTCollectionId repeats the same collection id.
            val alertModel = com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel(
                id = collection.id,
                logo = collection.logo,
                name = collection.name,
                address = collection.address,
                floorPrice = collection.floorPrice,
                currency = collection.currency
            )
            openCreateAlert.postValue(
                com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel(
                    intentNFTCollectionId = collection.id,
                    conditionType = conditionType,
                    frequencyType = frequencyType,
                    alertType = alertType,
                    alertTypeTitle = alertTypeName,
                    nftCollection = alertModel,
                )
            )
            Unit
        }
        3 -> {
            // showLoading runs before the coroutine starts, so the loading state is already set
            // while the save is pending. The save runs on Main with the view model's
            // exceptionHandler, so a failing savePortfolio is passed to that handler.
            val fragment = first as BaseEditPortfolioFragment<*, *>
            val portfolio = second as PortfolioModel
            val viewModel = fragment.viewModel
            val scope = viewModel.viewModelScope
            viewModel.showLoading()
            scope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                viewModel.savePortfolio(portfolio)
            }
            Unit
        }
        4 -> {
            // Rebuilds the risk list as one header, then every result in its given order, then one
            // footer; with three results the list holds five items.
            val fragment = first as CoinRisksFragment
            val coinRisks = second as CoinRisksData
            val riskItems = fragment.viewModel.riskItems
            val score = coinRisks.score
            // Scores below 80 use the accent colour attribute, and 80 or more use the green one:
            // 79.9 gives accentColor, 80.0 gives colorGreen.
            val scoreAttr = if (score < 80.0) com.fenmetix.crypto.R.attr.accentColor else com.fenmetix.crypto.R.attr.colorGreen // attrs 2130968873, 2130968965
            val items = listOf(
                CoinRiskHeaderModel(coinRisks.learnMoreUrl, coinRisks.marketEndorsed, score, scoreAttr)
            ) + coinRisks.results
            // setValue delivers at once and must be called on the main thread, unlike the
            // postValue calls in ids 2 and 16.
            riskItems.setValue(items + CoinRiskFooterModel(coinRisks.imageUrl))
            Unit
        }
        // (kind 5: the plus menu's wallet row, HomeMivoLinFragment.openCryptoWallet: the universal wallet screen)
        5 -> {
            // Opens DalmeTixActivity for a result, with the optional address taken from second.
            // The extras are the same as in id 8 except EXTRA_KEY_SOURCE, which is navbar_plus
            // here.
            val fragment = first as com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
            val context = fragment.requireContext()
            val intent = android.content.Intent(context, com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity::class.java)
            intent.putExtra("extra_key_universal_wallet_address", second as String?)
            intent.putExtra("extra_key_add_to_watchlist", false)
            intent.putExtra("EXTRA_KEY_FROM_ONBOARDING", false)
            intent.putExtra("EXTRA_KEY_SOURCE", "navbar_plus")
            // The result returns through the fragment's addWalletLauncher; the null argument means
            // no launch options.
            fragment.addWalletLauncher.launch(intent, null)
            Unit
        }
        6 -> {
            // portfolioId is read from the model before the launch and passed alongside it to
            // updatePortfolio. The coroutine context joins the exceptionHandler with Main, so any
            // error goes to that handler.
            val fragment = first as ManagePortfoliosFragment
            val portfolio = second as ManagePortfolioModel
            val viewModel = fragment.viewModel
            val scope = viewModel.viewModelScope
            val context = viewModel.exceptionHandler + Dispatchers.Main
            val portfolioId = portfolio.id
            scope.launch(context) {
                viewModel.updatePortfolio(portfolio, portfolioId)
            }
            Unit
        }
        // The items list card's model (ItemsListFragment.applyModel); R8's .i -> postValue.
        16 -> {
            // Unlike most ids, second is the fragment and first the model, and a null model
            // changes nothing. selectionType and analyticsModel are stored before chartData is
            // posted, because the posted value is read back from analyticsModel.
            val fragment = second as com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListFragment
            val model = first as com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel<*>?
            if (model != null) {
                fragment.viewModel.selectionType = model.selectionType
                fragment.viewModel.analyticsModel = model
                val viewModel = fragment.viewModel
                viewModel.chartData.postValue(viewModel.analyticsModel?.data)
                val binding = fragment.binding
                // Both the title and the premium view show model.name. The info icon and the
                // premium view are either shown or removed from layout (GONE), according to
                // showInfo and premium.
                binding.tvItemsListTitle.text = model.name
                binding.ivItemsListItemInfo.visibility = if (model.showInfo) android.view.View.VISIBLE else android.view.View.GONE
                binding.premiumView.setTitle(model.name)
                binding.premiumView.visibility = if (model.premium) android.view.View.VISIBLE else android.view.View.GONE
            }
            Unit
        }
        13 -> {
            // The auth map must be a HashMap at runtime for the cast to pass. It is wrapped, with
            // the view model and the number 1, in a CaptchaCallback that requestCaptcha receives.
            val viewModel = first as ConnectWalletViewModel
            val authData = second as Map<*, *>
            viewModel.requestCaptcha(CaptchaCallback(viewModel, authData as HashMap<String, Any>, 1))
            Unit
        }
        14 -> {
            // first is the banner binding and second the ad; the subtitle view shows the ad's
            // subtitle unless the description qualifies below.
            val binding = first as NewHomeBannerBinding
            val ad = second as ListAd
            var text: String? = ad.subtitle
            val title = ad.description
            val titleView = binding.tvAdsNewHomeSubTitle
            // The full title is used only when it fits in three lines
            try {
                // Example: a description measured at 4 lines keeps the subtitle, and one at 3
                // lines replaces it. If getLineCount throws, the empty catch also keeps the
                // subtitle, and a null subtitle then leaves the view blank.
                if (ToastUtils.getLineCount(titleView, title) <= 3) {
                    text = title
                }
            } catch (e: Exception) {
            }
            titleView.text = text
            Unit
        }
        8 -> {
            // Follows the same path as id 5 for the add-portfolio screen: the same extras, the
            // source connect_portfolio, and the result delivered to addPortfolioLauncher.
            val fragment = first as AddPortfolioFragment
            val context = fragment.requireContext()
            val intent = Intent(context, DalmeTixActivity::class.java)
            intent.putExtra("extra_key_universal_wallet_address", second as String?)
            intent.putExtra("extra_key_add_to_watchlist", false)
            intent.putExtra("EXTRA_KEY_FROM_ONBOARDING", false)
            intent.putExtra("EXTRA_KEY_SOURCE", "connect_portfolio")
            fragment.addPortfolioLauncher.launch(intent, null)
            Unit
        }
        9 -> {
            // Here first is the portfolio and second the fragment. A portfolio with a soundUrl
            // gets a media player stored on the fragment before the connection screen opens;
            // without one, mediaPlayer is left as it was.
            val portfolio = first as ConnectionPortfolio
            val fragment = second as AddPortfolioFragment
            val soundUrl = portfolio.soundUrl
            if (soundUrl != null) {
                fragment.mediaPlayer = createMediaPlayer(soundUrl)
            }
            val context = fragment.requireContext()
            val intent = NewConnectionActivity.createIntent(context, portfolio, fragment.viewModel.source, false)
            // When hosted in AddPortfolioActivity, the screen opens through the result launcher;
            // in any other host it is started without waiting for a result.
            if (fragment.activity is AddPortfolioActivity) {
                fragment.addPortfolioLauncher.launch(intent, null)
            } else {
                fragment.startActivity(intent)
            }
            Unit
        }
        20 -> {
            // Removes the wallet whose id is second. The WalletExceptionHandler built with the
            // view model receives any failure of the removal task.
            val fragment = first as AssignedWalletsFragment
            val walletId = second as String
            val viewModel = fragment.viewModel
            val scope = viewModel.viewModelScope
            scope.launch(Dispatchers.Main + WalletExceptionHandler(CoroutineExceptionHandler.Key, viewModel)) {
                viewModel.removeAssignedWalletTask(walletId)
            }
            Unit
        }
        21 -> {
            // The link is parsed as a TonConnectLink only to read its manifestUrl. A parse or cast
            // failure jumps to the catch before showLoading and connect run, and loading is set
            // back to false.
            val fragment = first as TonConnectSignFragment
            val link = second as String
            val viewModel = fragment.viewModel as TonConnectSignViewModel
            try {
                viewModel.manifestUrl =
                    (viewModel.jsonParser.fromJson(TonConnectLink::class.java, link) as TonConnectLink).request.manifestUrl
                val scope = viewModel.viewModelScope
                viewModel.showLoading()
                scope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                    viewModel.connect(link)
                }
            } catch (e: Exception) {
                viewModel.loading.value = false
                e.printStackTrace()
            }
            Unit
        }
        22 -> {
            // If the host is a LoginActivity, it is registered with EventBus once; the
            // isRegistered check avoids a second register call, which EventBus rejects. With no
            // walletConnectLauncher nothing is launched, but the registration remains.
            val fragment = first as WalletConnectConnectSignFragment
            val activity = fragment.requireActivity() as? LoginActivity
            if (activity != null && !EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().register(activity)
            }
            val launcher = fragment.walletConnectLauncher
            if (launcher != null) {
                val context = fragment.requireContext()
                val intentFactory = AppIntentFactory(context)
                val packageData = fragment.viewModel.connectionModel.packageData
                val pairingUri = (fragment.viewModel as WalletConnectConnectSignViewModel).pairingUri
                // second is a pair of two optional strings, passed first then second as the last
                // two arguments of the request intent.
                val accounts = second as Pair<*, *>
                launcher.launch(
                    intentFactory.createWalletConnectRequestIntent(
                        packageData,
                        pairingUri,
                        accounts.first as String?,
                        accounts.second as String?
                    ),
                    null
                )
            }
            Unit
        }

        // The exit-strategy setup's coins loaded (SetUpLorreVikFragment.loadItems)
        12 -> {
            // A null model or a null coin list leaves isLoading as it was. Otherwise lorreVikCoins
            // is cleared before addAll, so it holds exactly the new coins rather than old plus
            // new; then coinsData is set and loading ends.
            val fragment = first as com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
            val viewModel = fragment.viewModel
            val coins = (second as com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel?)?.coins
            if (coins != null) {
                val lorreVikCoins = viewModel.lorreVikCoins
                lorreVikCoins.clear()
                lorreVikCoins.addAll(coins)
                viewModel.coinsData.value = coins
                viewModel.isLoading.value = false
            }
            Unit
        }

        // The earn pool's safety score card placed by the tapped row
        // (EarnProtocolDetailFragment's safety score observer)
        7 -> {
            // first is the score view and second the row model carrying a Y position. The card is
            // centred on that Y and then raised 18 dp more: with viewYPosition 500, a card height
            // of 120 and 18 dp at 36 px, the top margin is 500 - 60 - 36 = 404.
            val view = first as SafetyScoreView
            val model = second as SafetyScoreListModel
            val binding = view.binding
            val safetyScoreView = binding.viewSafetyScore
            val halfHeight = binding.viewSafetyScore.height / 2
            val top = model.viewYPosition - halfHeight
            val context = binding.root.context
            safetyScoreView.setMargins(top = top - context.dpToPixels(18))
            // A LazyAction built from the view and the number 15 is handed to onGlobalLayout on
            // the card view, so it is tied to the card's layout rather than run here.
            binding.viewSafetyScore.onGlobalLayout(LazyAction(view, 15))
            Unit
        }
        // The AI prompt dismissed (AiPromptHelper.maybeShowPrompt's
        // ActionDispatcher(18, state, key)); AiUsageModel is FenmetixAIPromptModel, its two counters dismissCount/coolDownEndDate.
        18 -> {
            // Both counters are reset to 0, and the whole model is stored as Gson JSON in
            // mainPrefs under the key from second. apply writes in the background, and an
            // exception while saving is caught and dropped, which leaves only the in-memory reset.
            val model = first as app.analytics.FenmetixAIPromptModel
            val key = second as String
            model.dismissCount = 0
            model.coolDownEndDate = 0L
            try {
                val preferences = app.analytics.AppPreferences.mainPrefs
                val editor = preferences.edit()
                editor.putString(key, app.json.JsonParser.getGson().toJson(model))
                editor.apply()
            } catch (e: Exception) {
            }
            Unit
        }
        // The username edit's captcha check (compile-only; its helper is the
        // view model's captchaWebView, the CaptchaManager)
        10 -> {
            // The username and view model go into a CaptchaCallback, which is wrapped in
            // UiActionHandler 9 and set as onVerified before verifyWithCaptcha starts, so the
            // handler is in place when verification reports back. Without a captchaWebView, no
            // check runs.
            val viewModel = first as profile.username.EditUsernameViewModel
            val username = second as String
            val onVerified = profile.username.CaptchaCallback(viewModel, username, 1)
            val captchaHelper = viewModel.captchaWebView
            if (captchaHelper != null) {
                captchaHelper.onVerified = app.callback.UiActionHandler(9, onVerified, viewModel)
                captchaHelper.captcha.verifyWithCaptcha()
            }
            Unit
        }
        // The other ids are in ActionDispatcher.2.kt (src/pending).
        else -> Unit
    }
}
