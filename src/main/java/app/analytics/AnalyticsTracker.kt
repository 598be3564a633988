/*
 * Collects app events and user-profile properties and sends them to Firebase Analytics, an
 * Amplitude client, Iterable, Intercom, AppsFlyer and Dornetia. initialize must run first. It
 * stores weak references to the Firebase and Amplitude instances in firebaseRef and intercomRef,
 * and every later call reads them back through getFirebaseAnalytics and getIntercomClient,
 * skipping a sink whose reference is null or cleared. Most track methods turn their arguments into
 * EventProperty pairs and pass them to dispatchEvent, whose three flags choose Iterable, the
 * Amplitude log and Dornetia; Firebase gets every event while its reference is live.
 * sendUserProperties builds one snapshot of saved preferences and session state and writes it to
 * Firebase, to Amplitude and Iterable, or to Intercom, as its flags choose.
 */
package app.analytics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import app.di2.WalletApp
import app.purchase.DeeplinkType
import app.purchase.SubscriptionHelper
import app.session.SessionInitializer
import app.session.UserSession
import ads.actions.AppGlobals
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import com.appsflyer.AppsFlyerLib
import com.fenmetix.crypto.util.UserPref
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.iterable.iterableapi.IterableApi
import com.fenmetix.crypto.App
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.User
import com.google.firebase.analytics.FirebaseAnalytics
import com.dornetia.sdk.Dornetia
import com.dornetia.sdk.paywall.presentation.register
import notification.NotificationChecker
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import toast.ToastUtils
import app.home.coins.KeyboardUtils
import widget.WidgetTheme
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Centralized analytics event tracking.
 * 
 * Sends events and user properties to:
 * - Firebase Analytics
 * - the event tracker
 * - the backend event API
 * - Intercom
 * - Dornetia
 */
object AnalyticsTracker {

    /**
     * Set once by initialize and read only through getFirebaseAnalytics. Because the reference is
     * weak, every Firebase call in this object is silently skipped once the referent has been
     * collected or before initialize has run.
     */
    @JvmField
    var firebaseRef: WeakReference<FirebaseAnalytics>? = null

    /**
     * Holds the Amplitude "marketing" client that initialize creates. getIntercomClient reads it,
     * and dispatchEvent, syncFavoriteCount, setUserId2 and sendUserProperties use it as the event
     * tracker. A null or cleared reference turns those calls into no-ops.
     */
    @JvmField
    var intercomRef: WeakReference<AmplitudeClient>? = null

    @JvmField
    @Volatile
    var ready = false

    @JvmField
    @Volatile
    var currentSource: String? = null

    /**
     * Goes to Iterable, Amplitude and Firebase but not to Dornetia. A null source is dropped by
     * dispatchEvent, so the event then carries no properties.
     */
    fun trackConnectionStarted(source: String?) {
        dispatchEvent("connect_connection_started", true, true, false, EventProperty("source", source))
    }

    /**
     * Uses dispatchEvent's defaults: Amplitude and Firebase only, with no properties.
     */
    fun logSendButtonClick() {
        dispatchEvent("coin_send_clicked")
    }

    /**
     * Only the event name "custom_alert_added" is also registered with Dornetia; every alert event
     * goes to Iterable, Amplitude and Firebase. The symbol's key depends on the alert type, source
     * is always "alert_page", and any null argument simply leaves its key out.
     */
    fun trackAlertCreated(
        eventName: String,
        objectId: String?,
        alertType: AlertType,
        coinId: String?,
        coinSymbol: String?,
        nftName: String?,
        nftId: String?,
        nftAddress: String?,
        conditionType: String?,
        frequencyType: Int?,
        price: String?,
        alertEnabled: Boolean?,
        currency: String?
    ) {
        // Example: eventName "custom_alert_added", alertType NftFloorPrice, coinSymbol "ABC" and
        // price null send nft_symbol=ABC and source=alert_page, omit price, and register with
        // Dornetia. With any other type the same symbol goes under coin_symbol instead.
        dispatchEvent(
            eventName,
            true,
            true,
            eventName.equals("custom_alert_added"),
            EventProperty("object_id", objectId),
            EventProperty("type", alertType.eventName),
            EventProperty("coin_id", coinId),
            EventProperty(
                if (alertType == AlertType.NftFloorPrice) "nft_symbol" else "coin_symbol",
                coinSymbol
            ),
            EventProperty("condition_type", conditionType),
            EventProperty("frequency_type", frequencyType),
            EventProperty("price", price),
            EventProperty("source", "alert_page"),
            EventProperty("nft_address", nftAddress),
            EventProperty("nft_id", nftId),
            EventProperty("nft_name", nftName),
            EventProperty("alert_enabled", alertEnabled),
            EventProperty("currency", currency)
        )
    }

    fun trackDiscoverDetailsOpened(source: String?, connectionId: String?) {
        // Amplitude and Firebase only. Both arguments are nullable, so either key may be missing.
        dispatchEvent("discover_details_opened", false, true, false, EventProperty("source", source), EventProperty("connection_id", connectionId))
    }

    fun trackDiscoverGroupOpened(source: String, type: String) {
        // Both parameters are non-null, so source and group are always present. The type argument
        // travels under the key "group".
        dispatchEvent("discover_group_opened", false, true, false, EventProperty("source", source), EventProperty("group", type))
    }

    fun trackEarnIconClicked(source: String?, network: String?, connectionId: String?) {
        // Also sent to Iterable. Null network or connection id drops that key.
        dispatchEvent("earn_icon_clicked", true, true, false, EventProperty("source", source), EventProperty("network", network), EventProperty("connection_id", connectionId))
    }

    fun trackEarnPopupReceived(name: String?, type: String?, coin: String?, amountUsd: String?) {
        // The amount arrives as a string, so every sink receives text rather than a number.
        dispatchEvent("earn_popup_received", true, true, false, EventProperty("name", name), EventProperty("type", type), EventProperty("coin", coin), EventProperty("amount_usd", amountUsd))
    }

    /** A lootbox reward reached the wallet (WalletFragment, R8's wl.a.Y). */
    fun trackLootboxClaimed(type: String?, coin: String?, amount: String?) {
        // Not sent to Iterable or Dornetia. The amount is a string, so Firebase and Amplitude
        // receive it exactly as passed.
        dispatchEvent("lootbox_claimed", false, true, false, EventProperty("type", type), EventProperty("coin", coin), EventProperty("amount", amount))
    }

    /** An analytics card's info icon (ActionHandler kind 9). */
    fun sendInfoClicked(portfolioTrackingType: String?, section: String?) {
        // Amplitude and Firebase only. A null section or tracking type is omitted, not sent as
        // empty.
        dispatchEvent("info_clicked", false, true, false, EventProperty("portfolio_tracking_type", portfolioTrackingType), EventProperty("section", section))
    }

    /** A gauge card opened its list sheet (ActionHandler kind 10). */
    fun sendGaugeListClicked(portfolioTrackingType: String?, name: String?) {
        // Same routing as sendInfoClicked, with the gauge name replacing section.
        dispatchEvent("gauge_list_clicked", false, true, false, EventProperty("portfolio_tracking_type", portfolioTrackingType), EventProperty("name", name))
    }

    fun trackGoalShareClicked(platform: String?) {
        // Amplitude and Firebase only. A null platform sends the bare event.
        dispatchEvent("goal_share_clicked", false, true, false, EventProperty("platform", platform))
    }

    fun trackHelpActionClicked(type: String?) {
        // The event name is passed through unchanged, ampersand included, to every sink.
        dispatchEvent("help_&_support_action", false, true, false, EventProperty("type", type))
    }

    fun trackLoginClicked(source: String?) {
        // Also goes to Iterable, unlike most navigation events here.
        dispatchEvent("login_clicked", true, true, false, EventProperty("source", source))
    }

    fun trackNetworkSelectClicked(source: String?, network: String?, connectionId: String?, portfolioTrackingType: String?) {
        // Reports the click that opens network selection; trackNetworkSelected reports the choice
        // with the same four keys.
        dispatchEvent("network_select_clicked", false, true, false, EventProperty("source", source), EventProperty("network", network), EventProperty("connection_id", connectionId), EventProperty("portfolio_tracking_type", portfolioTrackingType))
    }

    fun trackNetworkSelected(source: String?, network: String?, connectionId: String?, portfolioTrackingType: String?) {
        // Same key set as trackNetworkSelectClicked, so the two events can be matched on
        // connection_id and source.
        dispatchEvent("network_selected", false, true, false, EventProperty("source", source), EventProperty("network", network), EventProperty("connection_id", connectionId), EventProperty("portfolio_tracking_type", portfolioTrackingType))
    }

    fun trackPortfolioDeleted(connectionId: String?, portfolioTrackingType: String?, source: String?) {
        // Amplitude and Firebase only. Every argument is nullable and dropped when null.
        dispatchEvent("portfolio_deleted", false, true, false, EventProperty("connection_id", connectionId), EventProperty("portfolio_tracking_type", portfolioTrackingType), EventProperty("source", source))
    }

    fun trackPortfolioSelectClicked(source: String?, connectionId: String?, portfolioTrackingType: String?) {
        // Pairs with trackPortfolioSelected, which adds the selection method.
        dispatchEvent("portfolio_select_clicked", false, true, false, EventProperty("source", source), EventProperty("connection_id", connectionId), EventProperty("portfolio_tracking_type", portfolioTrackingType))
    }

    /** The portfolio list opened from a screen (PortfolioReceiveCallback kind 14). */
    fun trackPortfolioSelectionOpened(source: String?, coinId: String?, connectionId: String?, portfolioTrackingType: String?) {
        // The coin id is omitted when the screen has no coin context, for example a null coinId.
        dispatchEvent("portfolio_selection_opened", false, true, false, EventProperty("source", source), EventProperty("coin_id", coinId), EventProperty("connection_id", connectionId), EventProperty("portfolio_tracking_type", portfolioTrackingType))
    }

    fun trackPortfolioSelected(connectionId: String?, method: String?, portfolioTrackingType: String?, source: String?) {
        // method records how the portfolio was picked; a null value leaves the key out.
        dispatchEvent("portfolio_selected", false, true, false, EventProperty("connection_id", connectionId), EventProperty("method", method), EventProperty("portfolio_tracking_type", portfolioTrackingType), EventProperty("source", source))
    }

    @JvmOverloads
    fun trackScreenshotTaken(source: String?, analyticsTab: String? = null, coin: String? = null, portfolioTrackingType: String? = null, portfolioTab: String? = null) {
        dispatchEvent("screenshot_taken", true, true, false, EventProperty("source", source), EventProperty("analytics_tab", analyticsTab), EventProperty("coin", coin), EventProperty("portfolio_tracking_type", portfolioTrackingType), EventProperty("portfolio_tab", portfolioTab))
    }

    fun trackShareLinkCopied(source: String?) {
        dispatchEvent("share_link_copied", false, true, false, EventProperty("source", source))
    }

    /**
     * Maps the sensitivity level to a label: 1 is "low", 2 is "medium", and every other value,
     * including 0, 3 or a negative number, is "high".
     */
    fun trackSignificantChangeAlertAction(sensitivity: Int, enabled: Boolean) {
        val sensitivityLabel: String = when (sensitivity) {
            1 -> "low"
            2 -> "medium"
            else -> "high"
        }

        // Shares the "alert_action" name with trackAlertAction. coin is always null here, so that
        // key is dropped and value is sent as 1 or 0. Example: sensitivity 2 and enabled false
        // send type, value=0 and sensitivity=medium.
        dispatchEvent("alert_action", false, true, false, EventProperty("type", "significant_change_notifications"), EventProperty("value", if (enabled) 1 else 0), EventProperty("sensitivity", sensitivityLabel), EventProperty("coin", null))
    }

    fun trackSocialLoginSelected(source: String?, platform: String?) {
        // Sent to Iterable as well as Amplitude and Firebase.
        dispatchEvent("social_login_selected", true, true, false, EventProperty("source", source), EventProperty("platform", platform))
    }

    @JvmOverloads
    fun trackSwapButtonClicked(source: String?, coin: String? = null, network: String? = null, connectionId: String? = null, parentConnectionId: String? = null) {
        dispatchEvent("swap_button_clicked", true, true, false, EventProperty("source", source), EventProperty("coin", coin), EventProperty("network", network), EventProperty("connection_id", connectionId), EventProperty("parent_connection_id", parentConnectionId))
    }

    fun trackSwapBuySellSelected(coin: String?, type: String?) {
        // source is fixed to "coin_details", so every call carries it even when coin or type is
        // null.
        dispatchEvent("swap_buy_sell_selected", true, true, false, EventProperty("coin", coin), EventProperty("type", type), EventProperty("source", "coin_details"))
    }

    fun trackEleventhAdClicked(link: String?) {
        // Amplitude and Firebase only.
        dispatchEvent("the_11th_ad_click", false, true, false, EventProperty("link", link))
    }

    fun trackTokenRisksOpened(coin: String?, triggerAction: String?, issuesCount: Int, score: Int?) {
        // issuesCount is a non-null Int and always sent, so 0 is reported as 0. score is dropped
        // when null.
        dispatchEvent("token_risks_opened", false, true, false, EventProperty("coin", coin), EventProperty("trigger_action", triggerAction), EventProperty("issues_count", issuesCount), EventProperty("score", score))
    }

    fun trackAnyWalletClicked(source: String?) {
        // Amplitude and Firebase only.
        dispatchEvent("track_any_wallet_clicked", false, true, false, EventProperty("source", source))
    }

    fun trackUniversalQrClicked(source: String?) {
        // Amplitude and Firebase only.
        dispatchEvent("universal_qr_clicked", false, true, false, EventProperty("source", source))
    }

    fun trackWidgetAdded(type: String?, backgroundColor: WidgetTheme) {
        // The theme is reported by its title, not by the enum name.
        dispatchEvent("widget_added", false, true, false, EventProperty("type", type), EventProperty("background_color", backgroundColor.title))
    }

    fun trackUpgradeSelected(source: DeeplinkType, accountType: String?, subscriptionType: String?) {
        // The source is sent as the enum constant's name, so renaming a DeeplinkType constant
        // changes the reported value.
        dispatchEvent("upgrade_selected", false, true, false, EventProperty("source", source.name), EventProperty("account_type", accountType), EventProperty("subscriptionType", subscriptionType))
    }

    /**
     * Returns null both before initialize and after the weak referent has been collected. Callers
     * must null-check on every use and must not cache the result.
     */
    fun getIntercomClient(): AmplitudeClient? {
        val ref = this.intercomRef
        if (ref == null) {
            return null
        } else {
            return ref.get()
        }
    }

    fun trackUpgraded(source: DeeplinkType, accountType: String?, subscriptionType: String?, restore: Boolean?) {
        // restore is a nullable Boolean; null leaves the key out, while false is sent.
        dispatchEvent("upgraded", false, true, false, EventProperty("source", source.name), EventProperty("restore", restore), EventProperty("account_type", accountType), EventProperty("subscription_type", subscriptionType))
    }

    /**
     * Same contract as getIntercomClient: null until initialize runs or once the referent is gone.
     */
    fun getFirebaseAnalytics(): FirebaseAnalytics? {
        val ref = this.firebaseRef
        if (ref == null) {
            return null
        } else {
            return ref.get()
        }
    }

    /**
     * SignUp maps to "create" and SignIn to "login"; every other flow value falls through to
     * "assign".
     */
    fun trackWalletLoginSuggestion(flow: AuthWalletFlow, action: String?) {
        val suggestionStr = when (flow) {
            AuthWalletFlow.SignUp -> "create"
            AuthWalletFlow.SignIn -> "login"
            else -> "assign"
        }

        dispatchEvent("wallet_login_suggestion_action", false, true, false, EventProperty("suggestion", suggestionStr), EventProperty("action", action))
    }

    /**
     * Counts the in-memory KeyboardUtils.favoritesList, not the saved preference string that
     * sendUserProperties counts, so the two favorite_count values come from different sources.
     * Amplitude gets the count through an identify call with true as its out-of-session flag, and
     * Firebase gets it as a decimal string.
     */
    fun syncFavoriteCount() {
        val favoritesCount = KeyboardUtils.favoritesList.size
        val longValue = favoritesCount.toLong()
        val intercom = getIntercomClient()
        if (intercom != null) {
            intercom.identify(Identify().set("favorite_count", longValue), true)
        }
        val firebase = getFirebaseAnalytics()
        if (firebase != null) {
            firebase.setUserProperty("favorite_count", java.lang.String.valueOf(longValue))
        }
    }

    /**
     * The two flags choose the sinks. Neither flag writes Firebase user properties only.
     * sendToTrackers writes Amplitude and Iterable, and sendToIntercom writes Intercom. Setting
     * both writes Amplitude, Iterable and Intercom but skips Firebase. All values are read once at
     * the top so the sinks share one snapshot.
     */
    @JvmOverloads
    fun sendUserProperties(context: Context?, source: String? = null, sendToTrackers: Boolean = false, sendToIntercom: Boolean = false) {
        var installedAppsList: java.util.ArrayList<*>? = null
        val userSettings = UserSettings.get()
        // The portfolio totals are stored as the raw bit pattern of a double in a long preference,
        // and longBitsToDouble reverses that. A missing key defaults to bits 0, which decodes to
        // 0.0.
        val totalConnectedPortfolioValue = java.lang.Double.longBitsToDouble(AppPreferences.prefs.getLong("key_connected_portfolios_total", 0L))
        val totalPortfolioValue = java.lang.Double.longBitsToDouble(AppPreferences.prefs.getLong("key_portfolios_total", 0L))
        val totalManualValue = java.lang.Double.longBitsToDouble(AppPreferences.prefs.getLong("key_manual_portfolios_total", 0L))
        val totalExchangeValue = java.lang.Double.longBitsToDouble(AppPreferences.prefs.getLong("key_exchange_portfolios_total", 0L))
        val totalWalletValue = java.lang.Double.longBitsToDouble(AppPreferences.prefs.getLong("key_wallet_portfolios_total", 0L))
        val activePortfolioCount = AppPreferences.prefs.getInt("key_portfolios_count", 0)
        val connectedPortfolioCount = AppPreferences.prefs.getInt("key_connected_portfolios_count", 0)
        val manualPortfolioCount = AppPreferences.prefs.getInt("key_manual_portfolios_count", 0)
        val exchangePortfolioCount = AppPreferences.prefs.getInt("key_exchange_portfolios_count", 0)
        val walletPortfolioCount = AppPreferences.prefs.getInt("key_wallet_portfolios_count", 0)
        val currentDate = Date()
        // Pattern output looks like "yyyy-MM-dd HH:mm:ss" followed by a numeric zone offset such
        // as +0100. The device default locale is used, so digits may be localized.
        val currentDateStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).format(currentDate)
        // The installed-app list is built once per process and cached in
        // ToastUtils.installedAppNames. Later calls reuse it. With a null context nothing is
        // probed, installedAppsList stays null and installed_apps is left out of every map.
        if (context != null) {
            var installedApps = ToastUtils.installedAppNames
            if (installedApps == null) {
                ToastUtils.installedAppNames = java.util.ArrayList()
                val installedAppsArray = WalletApp.values()
                val appsCount = installedAppsArray.size
                for (i in 0 until appsCount) {
                    // Flags 0 asks for no extra package data; only whether getPackageInfo succeeds
                    // matters.
                    val flags = 0
                    val app = installedAppsArray[i]
                    val appName = app.getName()
                    val packageInfo = app.getPackageInfo()
                    try {
                        val packageManager = context.getPackageManager()
                        // Success means the package is present and its name is recorded.
                        // NameNotFoundException or NullPointerException skips that app without
                        // aborting the loop.
                        packageManager.getPackageInfo(packageInfo, flags)
                        ToastUtils.installedAppNames.add(appName)
                    } catch (e: java.lang.NullPointerException) {
                        continue
                    } catch (e: PackageManager.NameNotFoundException) {
                        continue
                    }
                }
                installedApps = ToastUtils.installedAppNames
            }
            installedAppsList = installedApps
        }
        val userAppearance = if (UserPref.isDarkMode()) "dark" else "light"

        var pairLabel: String? = null
        // currency stays null when no currency model is saved. Firebase then gets a null property,
        // and the map-based sinks store a null value.
        val currencyModel = userSettings.getCurrencyModel(null)
        if (currencyModel != null) {
            pairLabel = currencyModel.getPair()
        }
        val currency = pairLabel
        val openCount = UserPref.appOpenCount()
        val subscription = UserPref.isUnlimitedAccess()
        // Java's split semantics: trailing empty entries are dropped
        val favoriteCountSplit = Pattern.compile("%%%").split(AppPreferences.prefs.getString("KEY_FAVORITES_LIST", "")!!)
        // Splitting the empty default gives one empty element, which counts as 0. Example: "a%%%b"
        // gives 2, and "a%%%b%%%" also gives 2 because the trailing empty entry is dropped.
        val favoriteCount = if (favoriteCountSplit.size == 1 && favoriteCountSplit[0].isEmpty()) 0 else favoriteCountSplit.size
        val significantChangeDisabled = UserPref.isSignificantNotificationsDisabled()
        val breakingNewsDisabled = AppPreferences.prefs.getBoolean("pref.breaking.news.notifications", false)
        val newPairsDisabled = AppPreferences.prefs.getBoolean("pref.new.pairs.notifications", false)
        val portfolioNotificationsDisabled = AppPreferences.prefs.getBoolean("pref.portfolio.value.notifications", false)
        val accountType = UserPref.getProType()
        val passcodeEnabled = UserPref.isPasscodeRequired()
        val fingerprintEnabled = UserPref.isFingerprintEnabled()
        // passcode is reported "on" only when a passcode is required and fingerprint is off.
        // fingerprint is "on" whenever fingerprint is enabled. Example: both enabled send
        // passcode=off and fingerprint=on.
        val isPasscodeOnly = passcodeEnabled && !fingerprintEnabled
        val isFingerprintOnly = fingerprintEnabled
        val weeklySessionCount = AppPreferences.prefs.getLong("KEY_WEEKLY_SESSION_COUNT", 0L)
        val monthlySessionCount = AppPreferences.prefs.getLong("KEY_MONTHLY_SESSION_COUNT", 0L)
        val totalSessionCount = AppPreferences.prefs.getLong("KEY_TOTAL_SESSION_COUNT", 0L)
        val onboardingDisplayed = AppPreferences.prefs.getBoolean("PREF_ON_BOARDING_SHOWN", false)
        val hideSmallBalances = AppPreferences.prefs.getBoolean("pref.hide.small.balance", false)
        val hideUnidentifiedBalances = AppPreferences.prefs.getBoolean("pref.hide.fake.coins", true)
        val sparkAmount = UserSession.sparkAmount()
        val hiddenBalanceUsd = java.lang.Double.longBitsToDouble(AppPreferences.prefs.getLong("pref_hide_small_balance_up_to", 1L))
        val uuid = AppPreferences.getUuid()
        // A missing preference defaults to true, so a fresh install reports "new".
        val homePage = if (AppPreferences.prefs.getBoolean("KEY_IS_IN_NEW_HOME_PAGE", true)) "new" else "old"
        val notificationsEnabled = NotificationChecker.areEnabled(context)
        val wearableWatchModel = AppPreferences.prefs.getString("wearables", null)
        // The watch counts as connected only for a non-null, non-empty model string.
        val wearableWatchConnected = !(wearableWatchModel == null || wearableWatchModel.isEmpty())
        // Prefers the locale of the saved language setting and falls back to the device's default
        // language code.
        val language = UserSettings.get().languageOrNull?.locale ?: Locale.getDefault().language
        val currentUser = UserSession.store.currentUser()
        val userName = if (currentUser != null) currentUser.getDisplayName() else null
        // Name resolution: the current user's display name if there is one, otherwise
        // UserSession.userName(). The result can still be null.
        var resolvedName = userName ?: UserSession.userName()

        // Firebase user properties are written only when neither flag is set.
        if (sendToTrackers || sendToIntercom) {
            // skip Firebase
        } else {
            val firebase = getFirebaseAnalytics()
            if (firebase != null) {
                // Name and email are set only for a logged-in user. When logged out, the Firebase
                // values are left as they were, and updateUserIdentity is what blanks them.
                if (UserSession.isLoggedIn()) {
                    firebase.setUserProperty("name", resolvedName)
                    firebase.setUserProperty("email", UserSession.email())
                }
                firebase.setUserProperty("UUID", uuid)
                firebase.setUserProperty("currency", currency)
                firebase.setUserProperty("app_opened_count", java.lang.String.valueOf(openCount))
                firebase.setUserProperty("manual_portfolio_count", java.lang.String.valueOf(manualPortfolioCount))
                firebase.setUserProperty("manual_portfolio_value", java.lang.String.valueOf(totalManualValue))
                firebase.setUserProperty("connectedportfoliocount", java.lang.String.valueOf(connectedPortfolioCount))
                firebase.setUserProperty("connectedportfoliovalue", java.lang.String.valueOf(totalConnectedPortfolioValue))
                firebase.setUserProperty("exchange_portfolio_count", java.lang.String.valueOf(exchangePortfolioCount))
                firebase.setUserProperty("exchange_portfolio_value", java.lang.String.valueOf(totalExchangeValue))
                firebase.setUserProperty("wallet_portfolio_count", java.lang.String.valueOf(walletPortfolioCount))
                firebase.setUserProperty("wallet_portfolio_value", java.lang.String.valueOf(totalWalletValue))
                firebase.setUserProperty("portfolio_count", java.lang.String.valueOf(activePortfolioCount))
                firebase.setUserProperty("portfolio_value", java.lang.String.valueOf(totalPortfolioValue))
                firebase.setUserProperty("last_open_date", currentDateStr)
                firebase.setUserProperty("subscription", java.lang.String.valueOf(subscription))
                firebase.setUserProperty("language", language)
                firebase.setUserProperty("favorite_count", java.lang.String.valueOf(favoriteCount))
                firebase.setUserProperty("significant_notif_enable", java.lang.String.valueOf(!significantChangeDisabled))
                firebase.setUserProperty("break_news_notif_enable", java.lang.String.valueOf(!breakingNewsDisabled))
                firebase.setUserProperty("new_pair_notif_enable", java.lang.String.valueOf(newPairsDisabled))
                firebase.setUserProperty("portfolio_notif_enable", java.lang.String.valueOf(portfolioNotificationsDisabled))
                firebase.setUserProperty("user_appearance", userAppearance)
                firebase.setUserProperty("account_type", accountType)
                firebase.setUserProperty("passcode", if (isPasscodeOnly) "on" else "off")
                firebase.setUserProperty("fingerprint", if (isFingerprintOnly) "on" else "off")
                firebase.setUserProperty("weekly_session_count", java.lang.String.valueOf(weeklySessionCount))
                firebase.setUserProperty("monthly_session_count", java.lang.String.valueOf(monthlySessionCount))
                firebase.setUserProperty("total_session_count", java.lang.String.valueOf(totalSessionCount))
                firebase.setUserProperty("onboarding_shown", java.lang.String.valueOf(onboardingDisplayed))
            }
        }

        // Everything in this branch runs inside one try. A JSONException, for example
        // JSONObject.put rejecting a NaN or infinite double, skips the remaining Iterable update
        // and is swallowed without logging.
        if (sendToTrackers) {
            try {
                // A LinkedHashMap keeps insertion order, so the profile is serialized in the order
                // the keys are added below.
                val userDataMap = java.util.LinkedHashMap<String, Any?>()
                if (UserSession.isLoggedIn()) {
                    val resolvedUserName = resolvedName
                    if (resolvedUserName != null) {
                        userDataMap.put("name", resolvedUserName)
                    }
                }
                userDataMap.put("UUID", uuid)
                val appConfig = AppGlobals.configState.value
                // Reports "position_bottom" only when the config has loaded and its top flag is
                // false. A null config reports "position_top".
                val peltedorPosition = if (appConfig != null && !appConfig.peltedorPositionTop) "position_bottom" else "position_top"
                userDataMap.put("peltedor_position", peltedorPosition)
                userDataMap.put("currency", currency)
                userDataMap.put("app_opened_count", openCount)
                userDataMap.put("manual_portfolio_count", manualPortfolioCount)
                userDataMap.put("manual_portfolio_value", totalManualValue)
                userDataMap.put("exchange_portfolio_count", exchangePortfolioCount)
                userDataMap.put("exchange_portfolio_value", totalExchangeValue)
                userDataMap.put("wallet_portfolio_count", walletPortfolioCount)
                userDataMap.put("wallet_portfolio_value", totalWalletValue)
                userDataMap.put("portfolio_count", activePortfolioCount)
                userDataMap.put("last_open_date", currentDateStr)
                userDataMap.put("portfolio_value", totalPortfolioValue)
                userDataMap.put("subscription", subscription)
                userDataMap.put("language", language)
                userDataMap.put("favorite_count", favoriteCount)
                userDataMap.put("significant_notif_enable", !significantChangeDisabled)
                userDataMap.put("break_news_notif_enable", !breakingNewsDisabled)
                userDataMap.put("new_pair_notif_enable", newPairsDisabled)
                userDataMap.put("portfolio_notif_enable", portfolioNotificationsDisabled)
                userDataMap.put("user_appearance", userAppearance)
                userDataMap.put("account_type", accountType)
                userDataMap.put("passcode", if (isPasscodeOnly) "on" else "off")
                userDataMap.put("fingerprint", if (isFingerprintOnly) "on" else "off")
                if (installedAppsList != null) {
                    userDataMap.put("installed_apps", installedAppsList)
                }
                userDataMap.put("weekly_session_count", weeklySessionCount)
                userDataMap.put("monthly_session_count", monthlySessionCount)
                userDataMap.put("total_session_count", totalSessionCount)
                userDataMap.put("onboarding_shown", onboardingDisplayed)
                userDataMap.put("onboardingDisplayed", onboardingDisplayed)
                userDataMap.put("home_page", homePage)
                userDataMap.put("spark_amount", sparkAmount)
                userDataMap.put("notifications_enabled", notificationsEnabled)
                userDataMap.put("wearable_watch_connected", wearableWatchConnected)
                // The alert count is sent as a string here, unlike the numeric counts around it.
                val alertCount = AppPreferences.prefs.getInt("key_alerts_count", 0).toString()
                userDataMap.put("custom_alert_count", alertCount)
                userDataMap.put("hide_small_balances", hideSmallBalances)
                userDataMap.put("hide_unidentified_balances", hideUnidentifiedBalances)
                userDataMap.put("hidden_balance_usd", hiddenBalanceUsd)
                if (wearableWatchModel != null) {
                    userDataMap.put("wearable_watch_model", wearableWatchModel)
                }

                // Receives the complete map and the caller's source before the map is copied into
                // JSON for Amplitude.
                SubscriptionHelper.setUserAttributes(userDataMap, source)

                val intercom = getIntercomClient()
                if (intercom != null) {
                    intercom.setUserProperties(JSONObject(userDataMap as Map<*, *>))
                }

                // Iterable gets a smaller, hand-built subset. It has no name, UUID, language,
                // notification flags or installed apps.
                val iterable = IterableApi.getInstance()
                val jsonBody = JSONObject()
                jsonBody.put("app_opened_count", openCount)
                jsonBody.put("manual_portfolio_count", manualPortfolioCount)
                jsonBody.put("manual_portfolio_value", totalManualValue)
                jsonBody.put("connectedportfoliocount", connectedPortfolioCount)
                jsonBody.put("connectedportfoliovalue", totalConnectedPortfolioValue)
                jsonBody.put("exchange_portfolio_count", exchangePortfolioCount)
                jsonBody.put("exchange_portfolio_value", totalExchangeValue)
                jsonBody.put("wallet_portfolio_value", totalWalletValue)
                jsonBody.put("wallet_portfolio_count", walletPortfolioCount)
                jsonBody.put("portfolio_count", activePortfolioCount)
                jsonBody.put("portfolio_value", totalPortfolioValue)
                jsonBody.put("last_open_date", currentDateStr)
                jsonBody.put("subscription", subscription)
                jsonBody.put("account_type", accountType)
                jsonBody.put("onboarding_shown", onboardingDisplayed)
                jsonBody.put("home_page", homePage)
                jsonBody.put("spark_amount", sparkAmount)
                jsonBody.put("wearable_watch_connected", wearableWatchConnected)
                // A null model makes Android's JSONObject.put remove the key, so Iterable receives
                // no wearable_watch_model entry at all.
                jsonBody.put("wearable_watch_model", wearableWatchModel)
                
                iterable.updateUser(jsonBody)
            } catch (e: JSONException) {
            }
        }

        if (sendToIntercom) {
            // A separate map from the tracker profile. It carries username and email and omits
            // peltedor, spark and wearable fields.
            val userDataMap = java.util.HashMap<String, Any?>()
            userDataMap.put("UUID", uuid)
            // When logged out, username, email and name are set to empty strings. This overwrites
            // any earlier Intercom values instead of leaving them.
            userDataMap.put("username", if (UserSession.isLoggedIn()) UserSession.userName() else "")
            userDataMap.put("email", if (UserSession.isLoggedIn()) UserSession.email() else "")
            userDataMap.put("name", if (UserSession.isLoggedIn()) resolvedName else "")
            userDataMap.put("currency", currency)
            userDataMap.put("app_opened_count", openCount)
            userDataMap.put("manual_portfolio_count", manualPortfolioCount)
            userDataMap.put("manual_portfolio_value", totalManualValue)
            userDataMap.put("exchange_portfolio_count", exchangePortfolioCount)
            userDataMap.put("exchange_portfolio_value", totalExchangeValue)
            userDataMap.put("wallet_portfolio_count", walletPortfolioCount)
            userDataMap.put("wallet_portfolio_value", totalWalletValue)
            userDataMap.put("portfolio_count", activePortfolioCount)
            userDataMap.put("last_open_date", currentDateStr)
            userDataMap.put("portfolio_value", totalPortfolioValue)
            userDataMap.put("subscription", subscription)
            userDataMap.put("language", language)
            userDataMap.put("favorite_count", favoriteCount)
            userDataMap.put("significant_notif_enable", !significantChangeDisabled)
            userDataMap.put("break_news_notif_enable", !breakingNewsDisabled)
            userDataMap.put("new_pair_notif_enable", newPairsDisabled)
            userDataMap.put("portfolio_notif_enable", portfolioNotificationsDisabled)
            userDataMap.put("user_appearance", userAppearance)
            userDataMap.put("account_type", accountType)
            userDataMap.put("passcode", if (isPasscodeOnly) "on" else "off")
            userDataMap.put("fingerprint", if (isFingerprintOnly) "on" else "off")
            if (installedAppsList != null) {
                // Intercom gets the app list flattened by toString, for example "[A, B]", instead
                // of the list object.
                userDataMap.put("installed_apps", installedAppsList.toString())
            }
            userDataMap.put("weekly_session_count", weeklySessionCount)
            userDataMap.put("monthly_session_count", monthlySessionCount)
            userDataMap.put("total_session_count", totalSessionCount)

            // -1 is the default meaning no rating was saved; in that case user_rating is left out.
            val lastAppRating = AppPreferences.prefs.getInt("last_app_rating", -1)
            if (lastAppRating != -1) {
                userDataMap.put("user_rating", Integer.valueOf(lastAppRating))
            }

            // Any exception from the Intercom client or the attribute builder is printed and
            // swallowed, so the caller never sees a failure.
            try {
                Intercom.client().updateUser(
                    UserAttributes.Builder()
                        .withCustomAttributes(userDataMap)
                        .build(),
                    SubmitTransactionBlock()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun trackWidgetRemoved(type: String?) {
        // Amplitude and Firebase only; counterpart of trackWidgetAdded without the color.
        dispatchEvent("widget_removed", false, true, false, EventProperty("type", type))
    }

    /**
     * Sets the Amplitude user id first, then sends the resolved name as an in-session identify
     * (false flag). A logged-out user gets "", which is non-null and so does not fall back. A
     * logged-in user without a display name falls back to UserSession.userName().
     */
    fun setUserId2(userId: String?) {
        val intercom = getIntercomClient()
        if (intercom != null) {
            intercom.setUserId(userId)
        }

        val builder = Identify()
        val userName = if (UserSession.isLoggedIn()) {
            val currentUser = UserSession.store.currentUser()
            if (currentUser != null) currentUser.getDisplayName() else null
        } else {
            ""
        }
        val resolvedName = if (userName != null) userName else UserSession.userName()
        builder.set("name", resolvedName)

        val intercomTwo = getIntercomClient()
        if (intercomTwo != null) {
            val localIntercom = intercomTwo
            localIntercom.identify(builder, false)
        }
    }

    /**
     * Writes only Firebase. A logged-in user gets the resolved name and the session email; a
     * logged-out user has both properties set to empty strings. Each write re-reads the weak
     * reference, so one can be skipped if the referent is collected in between.
     */
    fun updateUserIdentity() {
        if (UserSession.isLoggedIn()) {
            val currentUser = UserSession.store.currentUser()
            val userName = if (currentUser != null) currentUser.getDisplayName() else null
            val resolvedName = if (userName != null) userName else UserSession.userName()

            val firebase = getFirebaseAnalytics()
            if (firebase != null) {
                val firebaseAnalytics: FirebaseAnalytics = firebase
                firebaseAnalytics.setUserProperty("name", resolvedName)
            }

            val firebaseTwo = getFirebaseAnalytics()
            if (firebaseTwo != null) {
                val firebaseAnalytics2: FirebaseAnalytics = firebaseTwo
                firebaseAnalytics2.setUserProperty("email", UserSession.email())
            }
        } else {
            val firebase = getFirebaseAnalytics()
            if (firebase != null) {
                val firebaseAnalytics: FirebaseAnalytics = firebase
                firebaseAnalytics.setUserProperty("email", "")
            }

            val firebaseTwo = getFirebaseAnalytics()
            if (firebaseTwo != null) {
                val firebaseAnalytics2: FirebaseAnalytics = firebaseTwo
                firebaseAnalytics2.setUserProperty("name", "")
            }
        }
    }

    /**
     * Process-lifetime memory of event names sent through dispatchEventWithDefaults with
     * sendOncePerSession. It is never cleared, so "session" here means until the process ends.
     */
    private val sentThisSession = HashSet<String>()

    /**
     * [dispatchEvent] with its defaults (app.stories.ui.MultiAnimatorListener mode 3);
     * with [sendOncePerSession] an event already sent in this process is not sent again.
     */
    fun dispatchEventWithDefaults(event: String, isErrorEvent: Boolean = false, sendOncePerSession: Boolean = false) {
        // HashSet.add returns false for a name already present, so a repeated once-per-session
        // event returns before dispatch. The name is recorded even if no sink is live at that
        // moment.
        if (sendOncePerSession && !sentThisSession.add(event)) return
        dispatchEvent(event)
    }

    /**
     * Fans one event out to the event tracker, the backend, Dornetia and Firebase, in that order.
     * Null properties and properties with null values are dropped from every sink. Firebase always
     * receives the event, whatever the flags.
     */
    @JvmOverloads
    fun dispatchEvent(event: String, sendToBackend: Boolean = false, logToEventTracker: Boolean = true, registerWithDornetia: Boolean = false, vararg props: EventProperty?) {
        // One pass over the properties fills three containers: raw objects for Dornetia, strings
        // for Firebase and JSON for Amplitude and Iterable. Example: EventProperty("value", 1)
        // becomes 1 in the map and JSON and "1" in the Bundle.
        val propsMap = java.util.HashMap<String, Any>()
        val firebaseParams = Bundle()
        val eventTrackerProps = JSONObject()
        
        // The try surrounds the whole loop. If a JSON put throws, the loop stops there: properties
        // already added stay in all three containers, later ones are lost, and the event is still
        // sent.
        try {
            for (prop in props) {
                if (prop != null) {
                    val propKey = prop.key
                    val propValue = prop.value
                    if (propValue != null) {
                        propsMap.put(propKey, propValue)
                        firebaseParams.putString(propKey, propValue.toString())
                        eventTrackerProps.put(propKey, propValue)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Amplitude logging needs both the flag and a live client; otherwise that sink is skipped
        // silently.
        if (logToEventTracker) {
            val trackerRef = getIntercomClient()
            if (trackerRef != null) {
                val tracker = trackerRef
                val timestamp = System.currentTimeMillis()
                
                // A blank event name is logged and not sent to the tracker, but it still goes to
                // the backend, Dornetia and Firebase.
                if (event.isBlank()) {
                    android.util.Log.e("I5.k", "Argument eventType cannot be null or blank in logEvent()")
                } else {
                    // Passes no groups, the current wall-clock time, and false as the
                    // out-of-session flag, so the event counts toward the current session.
                    tracker.logEvent(event, eventTrackerProps, null, timestamp, false)
                }
            }
        }

        if (sendToBackend) {
            // Events meant for the backend are dropped while Iterable has no user; nothing queues
            // them.
            IterableApi.getInstance().track(event, eventTrackerProps)
        }

        if (registerWithDornetia) {
            // Dornetia is used only on API 22 and above, matching where initialize configures it.
            if (Build.VERSION.SDK_INT >= 22) {
                // Dornetia receives the raw property objects rather than their string forms.
                Dornetia.instance.register(event, propsMap)
            }
        }

        // Firebase runs last and ignores all three flags, so every dispatched event reaches it
        // whenever the reference is live.
        val firebaseAnalytics = getFirebaseAnalytics()
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, firebaseParams)
        }
    }

    fun trackAiAskPrompted(page: String?) {
        // Amplitude and Firebase only.
        dispatchEvent("ai_ask_prompted", false, true, false, EventProperty("page", page))
    }

    fun trackAiPromptClicked(page: String?) {
        // Pairs with trackAiAskPrompted under the same page key.
        dispatchEvent("ai_prompt_clicked", false, true, false, EventProperty("page", page))
    }

    fun trackAdImpression(position: String?, link: String?) {
        // With every flag false, an impression reaches Firebase only: no Amplitude, Iterable or
        // Dornetia.
        dispatchEvent("ad_impression", false, false, false, EventProperty("position", position), EventProperty("link", link))
    }

    /** A sponsored list row's ad tapped (ads.AdLinkClickListener): the ad's link. */
    fun trackAdClicked(link: String?) {
        // Shares the "ad_clicked" name with the overload below but sends link instead of position
        // and id.
        dispatchEvent("ad_clicked", false, true, false, EventProperty("link", link))
    }

    fun trackAdClicked(position: String?, id: String?) {
        // Same event name as the link overload, so the sinks tell the two apart only by which keys
        // are present.
        dispatchEvent("ad_clicked", false, true, false, EventProperty("position", position), EventProperty("id", id))
    }

    fun trackAdOptionsSelected(source: String?, selection: String?, coin: String?) {
        // Amplitude and Firebase only. Null arguments drop their keys.
        dispatchEvent("ad_options_selected", false, true, false, EventProperty("source", source), EventProperty("selection", selection), EventProperty("coin", coin))
    }

    /**
     * Builds the properties in a LinkedHashMap so their order is kept. forced_favorites is added
     * only when the source is exactly "onboarding", and it becomes null and is dropped when the
     * config has not loaded. The favorite count is then refreshed through syncFavoriteCount, so
     * the new favorite must already be in KeyboardUtils.favoritesList.
     */
    fun trackAddToFavorite(coin: String?, source: String) {
        val props = java.util.LinkedHashMap<String, Any?>()
        props.put("coin", coin)
        props.put("source", source)
        if (source.equals("onboarding")) {
            props.put("forced_favorites", AppGlobals.configState.value?.onboardingFavoritesForced)
        }
        
        val propertyList = java.util.ArrayList<EventProperty>(props.size)
        for (entry in props.entries) {
            val entryKey = entry.key
            val entryValue = entry.value
            propertyList.add(EventProperty(entryKey, entryValue))
        }
        val array = propertyList.toTypedArray()
        
        dispatchEvent("add_to_favorite", true, true, false, *array)
        syncFavoriteCount()
    }

    fun trackAddTransactionClicked(source: String?, coin: String?) {
        // All three flags are set, so this event reaches Iterable, Amplitude, Dornetia and
        // Firebase.
        dispatchEvent("add_transaction_clicked", true, true, true, EventProperty("source", source), EventProperty("coin", coin))
    }

    /** The significant-change sensitivity was saved (SensitivitySeekBarHandler). */
    fun trackSignificantChangeSensitivity(sensitivity: Int, notificationsOff: Boolean) {
        // notificationsOff is encoded as 1 or 0, and sensitivity is sent as the raw Int without a
        // label.
        dispatchEvent("significant_change_sensitivity", false, true, false, EventProperty("sensitivity", sensitivity), EventProperty("notifications_off", if (notificationsOff) 1 else 0))
    }

    fun trackAlertAction(type: String?, coin: String?, value: Boolean) {
        // The Boolean is sent as 1 or 0 under "value"; a null coin drops that key.
        dispatchEvent("alert_action", false, true, false, EventProperty("type", type), EventProperty("value", if (value) 1 else 0), EventProperty("coin", coin))
    }

    fun trackAnalyticsInfoClicked(portfolioTrackingType: String?, section: String?) {
        dispatchEvent("analytics_info_clicked", false, true, false, EventProperty("portfolio_tracking_type", portfolioTrackingType), EventProperty("section", section))
    }

    fun trackAnalyticsRangeSelected(section: String?, selectedRange: String?) {
        dispatchEvent("analytics_range_selected", false, true, false, EventProperty("selected_range", selectedRange), EventProperty("section", section))
    }

    fun trackAnalyticsSectionOpened(portfolioTrackingType: String?, section: String?) {
        dispatchEvent("analytics_section_opened", false, true, false, EventProperty("portfolio_tracking_type", portfolioTrackingType), EventProperty("section", section))
    }

    fun trackAnalyticsShareClicked(section: String?) {
        dispatchEvent("analytics_share_clicked", false, true, false, EventProperty("section", section))
    }

    fun trackApproveInitiated(fromCoin: String?, source: String?, network: String?) {
        dispatchEvent("approve_initiated", true, true, false, EventProperty("from_coin", fromCoin), EventProperty("source", source), EventProperty("network", network))
    }

    fun trackCdAction(action: String?, coin: String?) {
        dispatchEvent("cd_action", false, true, false, EventProperty("action", action), EventProperty("coin", coin))
    }

    fun trackChartTypeChanged(coin: String) {
        // Reads the chart type saved for this coin at call time, so the preference must already
        // hold the new type. Anything other than candle reports "line".
        val chartTypeStr = if (utils.AppPreferences.isCandleChart(coin)) "candle" else "line"
        dispatchEvent("chart_type_changed", false, true, false, EventProperty("coin", coin), EventProperty("type", chartTypeStr))
    }

    /**
     * mainSuggested is always present, and state is "inactive" or "active" from the flag. Both
     * defaults are dropped or "active" when Java callers use the shorter overloads. Also
     * registered with Dornetia.
     */
    @JvmOverloads
    fun trackConnectionSelected(source: String?, connectionId: String?, mainSuggested: Boolean, inactive: Boolean = false, portfolioType: String? = null) {
        dispatchEvent("connect_connection_selected", true, true, true, EventProperty("source", source), EventProperty("connection_id", connectionId), EventProperty("portfolio_type", portfolioType), EventProperty("main_suggested", mainSuggested), EventProperty("state", if (inactive) "inactive" else "active"))
    }

    /**
     * Order matters. The Firebase and tracker references must be set before the "first_app_open"
     * event at the end, or that event would reach no sink.
     */
    fun initialize(application: App) {
        // The remote config fetch is started and not awaited, so values read right after may still
        // be the earlier activated ones.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()

        val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
        firebaseRef = WeakReference(firebaseAnalytics)

        // The named "marketing" instance is the client every tracker call uses. Foreground
        // tracking ties its sessions to the app being in the foreground.
        val eventTracker = Amplitude.getInstance("marketing")
        eventTracker.initialize(application.getApplicationContext())
        eventTracker.enableForegroundTracking(application)

        intercomRef = WeakReference(eventTracker)

        val appsFlyerLib = AppsFlyerLib.getInstance()
        // The second argument fills the conversion-listener parameter of AppsFlyer's init.
        appsFlyerLib.init("YOUR_APPSFLYER_DEV_KEY", SubmitTransactionBlock(), application.getApplicationContext())
        appsFlyerLib.start(application)

        try {
            // Any exception from registering Intercom is swallowed, and later Intercom calls in
            // sendUserProperties catch their own failures.
            Intercom.registerForLaterInitialisation(application)
        } catch (e: Exception) {
        }

        // Launched on IO and not awaited. Code after this point must not assume the session or
        // Dornetia is ready.
        CoroutineScope(Dispatchers.IO).launch {
            // Constructed for its side effects on the IO dispatcher; the instance is discarded.
            SessionInitializer(application)
        }

        // Runs in its own coroutine, so it and session setup have no guaranteed order relative to
        // each other.
        if (Build.VERSION.SDK_INT >= 22) {
            CoroutineScope(Dispatchers.IO).launch {
                SubscriptionHelper.configureDornetia(application)
            }
        }

        // The first-open events fire only when the stored open count is exactly 1; 0 or any larger
        // count skips them.
        val firstOpenCount = UserPref.appOpenCount()
        if (firstOpenCount == 1) {
            // With default flags this reaches Amplitude and Firebase, which is why both references
            // are set above.
            dispatchEvent("first_app_open")
            
            val propsMap = java.util.HashMap<String, Any>()
            JSONObject()
            // AppsFlyer receives the event with an empty property map.
            AppsFlyerLib.getInstance().logEvent(application, "first_app_open", propsMap)
        }
    }
}
