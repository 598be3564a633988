package app.analytics

import android.content.Context
import android.content.SharedPreferences
import com.fenmetix.crypto.models.Coin
import java.util.UUID

/**
 * The app's stored settings: the one place callers read and write them. The three preference
 * files are the fields App.onCreate opens under a lock on utils.AppPreferences ("prefs.auth":
 * device identity, session and the app's own settings; "preferences_widget"; "preferences_fenmetix_ai").
 * utils.AppPreferences and analytics.AppPreferences hand their members on to this object.
 */
object AppPreferences {

    /** Home tab opened when nothing else asks for one (MainViewModel.parseSourceTab). */
    const val TAB_MAIN = 1

    @JvmStatic var authPrefs: SharedPreferences?
        get() = utils.AppPreferences.authPrefs
        set(value) { utils.AppPreferences.authPrefs = value }
    @JvmStatic var widgetPrefs: SharedPreferences?
        get() = utils.AppPreferences.widgetPrefs
        set(value) { utils.AppPreferences.widgetPrefs = value }
    @JvmStatic var aiPrefs: SharedPreferences?
        get() = utils.AppPreferences.aiPrefs
        set(value) { utils.AppPreferences.aiPrefs = value }

    // Callers use both forms: AppPreferences.prefs and AppPreferences.getPrefs().
    val prefs: SharedPreferences @JvmName("prefs") get() = authPrefs!!
    val mainPrefs: SharedPreferences @JvmName("mainPrefs") get() = authPrefs!!
    val preferences: SharedPreferences @JvmName("preferences") get() = authPrefs!!
    val sharedPreferences: SharedPreferences @JvmName("sharedPreferences") get() = authPrefs!!
    @JvmStatic fun getPrefs(): SharedPreferences = authPrefs!!
    /** Whether the significant-change notifications are on (the auto alerts page; on unless turned off, the "disabled" flag SessionManager keeps). */
    @JvmStatic fun isNotificationsEnabled(): Boolean = !getPrefs().getBoolean("pref.significant.notifications", false)
    @JvmStatic fun getPreferences(): SharedPreferences = authPrefs!!
    @JvmStatic fun getSharedPreferences(): SharedPreferences = authPrefs!!

    @JvmStatic
    fun init(context: Context) {
        synchronized(utils.AppPreferences::class.java) {
            if (authPrefs == null) {
                authPrefs = context.getSharedPreferences("prefs.auth", Context.MODE_PRIVATE)
            }
        }
    }

    /** The last v2/config payload the server sent (AppGlobals parses it at start); null before the first. */
    /**
     * Whether stored settings wait to be moved after a wallet sign-in, and the move (app.elribex.WalletAuthCallback):
     * no setting of this build is kept in an old form, so none waits.
     */
    @JvmStatic fun shouldMigrate(): Boolean = false
    @JvmStatic fun migrate() {}

    @JvmStatic fun getConfigJson(): String? = prefs.getString("KEY_CONFIG_JSON", null)

    @JvmStatic fun setConfigJson(json: String) {
        prefs.edit().putString("KEY_CONFIG_JSON", json).apply()
    }

    /** True when the device has no network with internet access (ad requests are skipped then). */
    @JvmStatic fun isOffline(): Boolean {
        val cm = com.fenmetix.crypto.App.getAppContext()?.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            ?: return false
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) != true
    }

    // ---- passcode lock (what the passcode keypad writes: pref.passcode, pref.current.passcode, pref.fingerprint)

    @JvmStatic fun isPasscodeEnabled(): Boolean = prefs.getBoolean("pref.passcode", false)

    @JvmStatic fun isPasscodeSwitchOn(): Boolean = isPasscodeEnabled()

    @JvmStatic fun setPasscodeSwitchOn(on: Boolean) {
        prefs.edit().putBoolean("pref.passcode", on).apply()
    }

    /** A code has been chosen (entered twice) on the passcode screen. */
    @JvmStatic fun isPasscodeSetupPending(): Boolean = !prefs.getString("pref.current.passcode", "").isNullOrEmpty()

    @JvmStatic fun isFingerprintEnabled(): Boolean = prefs.getBoolean("pref.fingerprint", false)

    @JvmStatic fun isTouchIdEnabled(): Boolean = isFingerprintEnabled()

    @JvmStatic fun isFingerprintChecked(): Boolean = isFingerprintEnabled()

    /** The code guards only the portfolios (the lock page's portfolio row ticked). */
    @JvmStatic fun isPinSelected(): Boolean = prefs.getBoolean("KEY_PORTFOLIO_ONLY_PASSCODE", false)

    @JvmStatic fun setUnlockRequired(required: Boolean) {
        prefs.edit().putBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", required).apply()
    }


    /** Id App.onCreate generates once per install; null until then. */
    @JvmStatic fun getAndroidId(): String? = prefs.getString("KEY_ANDROID_ID", null)

    /** Install-wide id sent as UUID; made on first use and kept (one id even when two threads ask first at once). */
    @JvmStatic
    @Synchronized
    fun getUuid(): String {
        var uuid = prefs.getString("KEY_UUID", null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            prefs.edit().putString("KEY_UUID", uuid).apply()
        }
        return uuid
    }

    /** Time of the first start in milliseconds; 0 before App.onCreate recorded it. */
    @JvmStatic fun getInstalledDate(): Long = prefs.getLong("key_installed_date_in_millies", 0L)

    @JvmStatic fun isLoggedOut(): Boolean = prefs.getBoolean("KEY_IS_LOGGED_OUT", false)
    @JvmStatic fun setLoggedOut(loggedOut: Boolean) = prefs.edit().putBoolean("KEY_IS_LOGGED_OUT", loggedOut).apply()
    @JvmStatic fun isNotificationPermissionAsked(): Boolean = prefs.getBoolean("KEY_NOTIFICATION_PERMISSION_ASKED", false)
    @JvmStatic fun setNotificationPermissionAsked(asked: Boolean) = prefs.edit().putBoolean("KEY_NOTIFICATION_PERMISSION_ASKED", asked).apply()

    /** The account's unlimited access as v3/me gave it (SessionManager.saveNotificationPrefs keeps it). */
    @JvmStatic fun hasUnlimitedAccess(): Boolean = prefs.getBoolean("pref.has.unlimited.access", false)
    @JvmStatic fun getUnlimitedAccessType(): String = prefs.getString("pref.has.pro.or.premium.access", "") ?: ""
    /** Unlimited access is switched on for this device (a paid plan's features shown); on unless turned off. */
    @JvmStatic fun isUnlimitedAccessEnabled(): Boolean = prefs.getBoolean("pref.unlimited.access.enabled", true)
    /** InfoMapper.getPlanName: a paid plan is active (the billing stand-in answers unpaid, so only a session's account type sets it). */
    @JvmStatic fun isSubscribed(): Boolean = hasUnlimitedAccess()
    /** RestoreResultObserver: a restore found a plan, i.e. its verification stored unlimited access. */
    @JvmStatic fun isRestorable(): Boolean = hasUnlimitedAccess()
    /** The active plan's tier as the session stored it ("premium", "pro", "degen"), lower-cased; empty without one. */
    @JvmStatic fun subscriptionTier(): String = getUnlimitedAccessType().lowercase()
    /** A paying user: the account has unlimited (pro or premium) access. */
    @JvmStatic fun isProUser(): Boolean = hasUnlimitedAccess()
    /** The pro-only switches (the auto alerts page's new pairs) are open to the user. */
    @JvmStatic fun hasProAccess(): Boolean = hasUnlimitedAccess()
    @JvmStatic fun setUserToken(token: String?) = prefs.edit().putString("KEY_USER_TOKEN", token).apply()
    @JvmStatic fun setUserName(name: String?) = prefs.edit().putString("KEY_USER_NAME", name).apply()
    @JvmStatic fun setUserEmail(email: String?) = prefs.edit().putString("KEY_USER_EMAIL", email).apply()

    /** A user who has been through onboarding before (signed in once or finished it). */
    @JvmStatic fun isReturningUser(): Boolean = prefs.getBoolean("KEY_IS_RETURNING_USER", false)
    @JvmStatic fun setReturningUser(returning: Boolean) = prefs.edit().putBoolean("KEY_IS_RETURNING_USER", returning).apply()

    /** The home page's dismissed flag (app.callbacks2.ActionLambda kind 20 clears it when the user switches back to the old home page). */
    @JvmStatic fun setHomePageDismissed(dismissed: Boolean) = prefs.edit().putBoolean("KEY_HOME_PAGE_DISMISSED", dismissed).apply()
    /** Onboarding's coin selection was skipped (its right action). */
    @JvmStatic fun markCoinsSelectionSkipped() = prefs.edit().putBoolean("KEY_COINS_SELECTION_SKIPPED", true).apply()
    @JvmStatic fun getDefaultTab(): Int = prefs.getInt("KEY_DEFAULT_TAB", TAB_MAIN)
    @JvmStatic fun setDefaultTab(tab: Int) = prefs.edit().putInt("KEY_DEFAULT_TAB", tab).apply()

    /** The Main tab shows the new home page (false: the markets home, as App and analytics read it). */
    @JvmStatic fun isNewHomeEnabled(): Boolean = prefs.getBoolean("KEY_IS_IN_NEW_HOME_PAGE", true)
    @JvmStatic fun setNewHomeEnabled(enabled: Boolean) = prefs.edit().putBoolean("KEY_IS_IN_NEW_HOME_PAGE", enabled).apply()

    /** The currency UserSettings.setCurrency saved under "pref.currency". */
    @JvmStatic fun getCurrency(): String = prefs.getString("pref.currency", "USD")!!
    @JvmStatic fun setCurrency(currency: String?) = prefs.edit().putString("pref.currency", currency).apply()

    /** The dark theme is on (the flag UserPref.isDarkMode reads too). */
    @JvmStatic fun isDarkTheme(): Boolean = prefs.getBoolean("KEY_DARK_MODE", false)
    /** RadioCheckedListener kinds 6/8 (the dark-mode choice): the flag above, and the auto-theme flag nothing reads. */
    @JvmStatic fun setDarkMode(dark: Boolean) = prefs.edit().putBoolean("KEY_DARK_MODE", dark).apply()
    @JvmStatic fun setAutoTheme(auto: Boolean) = prefs.edit().putBoolean("KEY_AUTO_THEME", auto).apply()

    /** A coin is drawn in its own colour when it has one (not the default orange). */
    @JvmStatic fun shouldUseCoinColor(coin: Coin): Boolean = coin.hasColor()

    @JvmStatic fun getSelectedPortfolioId(): String? = preferences.getString("selected_portfolio_id", null)
    @JvmStatic fun setSelectedPortfolioId(id: String?) = preferences.edit().putString("selected_portfolio_id", id).apply()
    /** The portfolio the main (Portfolio) tab shows; SavePortfolio clears it when that portfolio is deleted. */
    @JvmStatic fun getSelectedMainPortfolioId(): String? = preferences.getString("selected_main_portfolio_id", null)
    @JvmStatic fun setSelectedMainPortfolioId(id: String?) = preferences.edit().putString("selected_main_portfolio_id", id).apply()
    /** The portfolio shown when none is selected (set when the user's first portfolio is made). */
    @JvmStatic fun getDefaultPortfolioId(): String? = preferences.getString("default_portfolio_id", null)
    /** The group (parent portfolio) whose sub-portfolio is selected, if any. */
    @JvmStatic fun getSelectedParentPortfolioId(): String? = preferences.getString("selected_parent_portfolio_id", null)
    @JvmStatic fun setSelectedParentPortfolioId(id: String?) = preferences.edit().putString("selected_parent_portfolio_id", id).apply()
    @JvmStatic fun getSelectedSubPortfolioId(): String? = preferences.getString("selected_sub_portfolio_id", null)
    @JvmStatic fun setSelectedSubPortfolioId(id: String?) = preferences.edit().putString("selected_sub_portfolio_id", id).apply()
    @JvmStatic fun getSelectedPortfolioType(): String? = preferences.getString("selected_portfolio_type", null)
    @JvmStatic fun getPortfolioSelectionType(): String? = preferences.getString("portfolio_selection_type", null)
    @JvmStatic fun setPortfolioSelectionType(type: String?) = preferences.edit().putString("portfolio_selection_type", type).apply()
    /** The portfolio the Portfolio tab shows (a multi-chain wallet's or group's parent id); null: the total. */
    @JvmStatic fun getPortfolioSelectionId(): String? = preferences.getString("portfolio_selection_id", null)
    @JvmStatic fun setPortfolioSelectionId(id: String?) = preferences.edit().putString("portfolio_selection_id", id).apply()
    /** The chain or member of that parent the tab shows; null: the parent itself. */
    @JvmStatic fun getPortfolioSelectionIdLastPortfolio(): String? = preferences.getString("portfolio_selection_id_last", null)
    @JvmStatic fun setPortfolioSelectionIdLastPortfolio(id: String?) = preferences.edit().putString("portfolio_selection_id_last", id).apply()
    /** Name of the PortfolioSortOrder the portfolio list is sorted by (PortfolioSortFragment writes it). */
    @JvmStatic fun getPortfolioSortOrder(): String = preferences.getString("key_portfolio_selection_sort_order", null) ?: "DEFAULT"
    @JvmStatic fun isHideBalance(): Boolean = preferences.getBoolean("hide_balance", false)
    /** TransactionViewHolder: a row's values are flipped to their hidden images while balances are hidden. */
    @JvmStatic val isValuesFlipEnabled: Boolean get() = isHideBalance()
    /** TransactionViewHolder: its amounts go with the values (the same hide-balance switch). */
    @JvmStatic val isPercentFlipEnabled: Boolean get() = isHideBalance()
    @JvmStatic fun setHideBalance(hide: Boolean) = preferences.edit().putBoolean("hide_balance", hide).apply()
    /** Flipping the phone hides the balances (PortfolioCallbacks kind 4 and the flip helper write it). */
    @JvmStatic fun isBalanceFlipEnabled(): Boolean = preferences.getBoolean("KEY_HIDE_BALANCES_BY_FLIP", false)
    /** Whether the user agreed to be asked before the watchlist grows past its limit (ExplorerViewModel.resetState); unset: false. */
    @JvmStatic fun watchlistPrompt(): Boolean = preferences.getBoolean("watchlist_prompt", false)
    /** Settings' hide-small-balances switch (the toggle writes this key). */
    @JvmStatic fun isHideSmallBalance(): Boolean = preferences.getBoolean("pref.hide.small.balance", false)
    /** Settings' hide-unidentified-balances switch (fake coins); on unless turned off. */
    @JvmStatic fun isHideFakeCoins(): Boolean = preferences.getBoolean("pref.hide.fake.coins", true)

    /** Exchanges and pairs with abnormal (fake) volume are left out of the lists (read by ExchangeCacheStore and UserPref). */
    @JvmStatic fun setHideAbnormalVolumes(hide: Boolean) = prefs.edit().putBoolean("KEY_HIDE_ABNORMAL_EXCHANGED", hide).apply()

    @JvmStatic fun getDialogTheme(): Int = com.fenmetix.crypto.util.UiUtils.getDialogTheme()

    // UpgradePlanFragment, PortfolioSyncViewModel: the user's plan as the
    // limit popup reports it; the billing stand-in owns nothing, so this stays the free plan.
    @JvmStatic fun isPremium(): Boolean = hasUnlimitedAccess()
    /** The plan's level name ("pro", "premium", "degen"); "" for the free plan. */
    @JvmStatic fun getUserLevelApi(): String = subscriptionTier()
    @JvmStatic fun getPlanType(): String = subscriptionTier()

    /** The profit/loss period the widget rows read (portfolio.mapping.PortfolioMapper): the user's pick, "all" time by default. */
    @JvmStatic fun periodKey(): String = com.fenmetix.crypto.util.UserPref.getProfitTypeChart()

    // CoinOverviewResultHandler's writes
    /** The portfolios' fingerprint lock flag (BiometricTouchHelper reads it); a passcode screen passed clears it. */
    @JvmStatic fun setPortfoliosLocked(locked: Boolean) = prefs.edit().putBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", locked).apply()
    /** Whether the user picked an exchange pair (not the average) for the coin [coinId]. */
    /** Whether the portfolio is hidden for now (the coin holdings cover their figures with PortfolioHiddenFragment). */
    @JvmStatic fun isPortfolioHidden(): Boolean = prefs.getBoolean("KEY_PORTFOLIO_HIDDEN", false)
    @JvmStatic fun setCoinExchangeSelected(coinId: String?, selected: Boolean) = prefs.edit().putBoolean("KEY_COIN_EXCHANGE_SELECTED_$coinId", selected).apply()

    // app.exitprice.ViewRunnable's default kind: the slide that draws the eye to the alerts list's empty
    // custom page; the app's own slide-in from the right.
    @JvmStatic fun createSlideAnimation(context: Context): android.view.animation.Animation =
        android.view.animation.AnimationUtils.loadAnimation(context, com.fenmetix.crypto.R.anim.slide_in_from_right)
}
