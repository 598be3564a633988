/*
 * Sends the app's usage events and user properties to three analytics backends: Amplitude,
 * Firebase Analytics and AppsFlyer. Everything is reached through static methods. initialise must
 * run once with the Application before the rest, because it sets up Amplitude and AppsFlyer and
 * stores the FirebaseAnalytics instance in a static field that track and the property setters read
 * without checking it. Most public methods are thin wrappers: each picks an event-name constant,
 * wraps its arguments in KeyValuePair objects under property-key constants, and calls track, which
 * builds a JSONObject for Amplitude, a Bundle of strings for Firebase and a plain map for
 * AppsFlyer from the same pairs. User properties take a separate path: initUserProperties writes a
 * full snapshot of portfolio totals, counts and settings, and setUserId, changePortfolioValue and
 * updateFavoritesCount each refresh a single property.
 */
package com.fenmetix.crypto.util;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.fenmetix.crypto.App;
import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.authorization.UserHelper;
import com.fenmetix.crypto.billing.PurchaseConstants;
import com.fenmetix.crypto.managers.FavoritesManager;
import com.fenmetix.crypto.models.TalteDex;
import com.fenmetix.crypto.models.News;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.models_kt.TransactionKt;
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager;
import com.fenmetix.crypto.referrals.ReferralsUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is never instantiated here. Every event is sent from the calling
 * thread, and the only state shared between calls is the FirebaseAnalytics field.
 */
public class AnalyticsUtil {

    /**
     * Event names are passed unchanged as the first argument to track, so every backend receives
     * the same text. Changing a value renames the event in all three services at once.
     */
    private static final String SIGN_UP = "sign_up";
    private static final String LOGIN = "login";
    private static final String LANGUAGE_CHANGED = "language_changed";
    private static final String CURRENCY_CHANGED = "currency_changed";
    private static final String ADDED_TO_ALTFOLIO = "added_to_altfolio";
    private static final String ADD_TO_FAVORITE = "add_to_favorite";
    private static final String REMOVE_FROM_FAVORITE = "remove_from_favorite";
    private static final String DELETE_TRANSACTION = "delete_transaction";
    private static final String TICKER_SET = "ticker_set";
    private static final String LOGOUT = "logout";
    private static final String PRO_SUGGESTION_SHOW = "pro_suggestion_shown";
    private static final String PRO_SUGGESTION_SWIPE = "pro_suggestion_swipe";
    private static final String UPGRADE_CLICKED = "upgrade_clicked";
    private static final String ERROR_PURCHASING = "error_purchasing";
    private static final String UPGRADED = "upgraded";
    private static final String CUSTOM_PORTFOLIO_ADDED = "custom_portfolio_added";
    private static final String WALLET_PORTFOLIO_ADDED = "wallet_portfolio_added";
    private static final String EXCHANGE_PORTFOLIO_ADDED = "exchange_portfolio_added";
    private static final String REMOVE_PORTFOLIO = "remove_portfolio";
    private static final String RATE_US_APPEARED = "rate_us_appeared_v2";
    private static final String RATE_US_ANSWERED = "rate_us_answer_v2";
    private static final String RATE_US_RATED = "rate_google_play_answer";
    private static final String RATE_US_CONTACT_CLICKED = "give_us_feedback";
    private static final String WIDGET_ADDED = "widget_added";
    private static final String WIDGET_REMOVED = "widget_removed";
    private static final String ALERT_ADDED = "alert_added";
    private static final String ALERT_REMOVED = "alert_removed";
    private static final String PUSH_CLICKED = "push_clicked";
    private static final String HP_SHOW = "hp_show";
    private static final String HP_ACTION = "hp_action";
    private static final String HP_CLOSE = "hp_closed";
    private static final String ADD_CUSTOM_NEWS_SOURCE = "add_custom_news_source";
    private static final String BG_COLOR_CHANGED = "bg_color_changed";
    private static final String ALERT_PAGE_OPENED = "alert_page_opened";
    private static final String ALERT_ACTION = "alert_action";
    private static final String ADD_TRANSACTION = "add_transaction";
    private static final String TIPS_AND_TRICKS_USED = "tips_and_tricks_used";
    private static final String ABOUT_APP_ACTION = "about_app_action";
    private static final String TFA_LOGIN_CODE_PRESENTED = "2f_login_code_presented";
    private static final String TFA_LOGIN_SUBMITTED = "2f_login_submitted";
    private static final String TFA_LOGIN_ERROR = "2f_login_error";
    private static final String HELP_SUPPORT_CLICKED = "help_&_support_clicked";
    private static final String JOIN_COMMUNITY = "join_community";
    private static final String REFERRALS_CLICK = "referrals_click";
    private static final String REFERRALS_COPY = "referrals_copy";
    private static final String REFERRALS_SHARE = "referrals_share";
    /**
     * A few event names are public, so other classes can call track directly with them instead of
     * going through a dedicated wrapper.
     */
    public static final String CHART_TYPE_CHANGED = "chart_type_changed";
    private static final String SPECIAL_OFFERS_SELECTED = "special_offers_selected";
    private static final String COIN_EXCHANGE_SELECTED = "coin_exchange_selected";
    private static final String COIN_PAGE_OPENED = "coin_page_opened";
    private static final String COIN_PAGE_POLL_SELECTED = "coin_page_poll_selected";
    private static final String COIN_PAGE_INSIGHT_CHART_SELECTED = "coin_page_insight_chart_selected";
    private static final String COIN_PAGE_EXCHANGE_TAPPED = "coin_page_exchange_tapped";
    private static final String COIN_PAGE_EXCHANGE_SELECTED = "coin_page_exchange_selected";
    private static final String CONNECT_WALLET_V2_CLICKED = "connect_wallet_v2_clicked";
    private static final String CONNECT_WALLET_V2_SELECTED = "connect_wallet_v2_selected";
    private static final String CONNECT_WALLET_V2_ADDED = "connect_wallet_v2_added";
    private static final String CONNECT_EXCHANGE_V2_CLICKED = "connect_exchange_v2_clicked";
    private static final String CONNECT_EXCHANGE_V2_SELECTED = "connect_exchange_v2_selected";
    private static final String CONNECT_EXCHANGE_V2_QR_CLICKED = "connect_exchange_v2_qr_clicked";
    private static final String CONNECT_EXCHANGE_V2_ENTER_MANUALLY_CLICKED = "connect_exchange_v2_enter_manually_clicked";
    private static final String CONNECT_EXCHANGE_V2_ADDED = "connect_exchange_v2_added";
    private static final String EXCHANGE_ACCOUNTS_SELECTION_OPENED = "exchange_accounts_selection_opened";
    private static final String EXCHANGE_ACCOUNTS_TYPE_SELECTED = "exchange_accounts_type_selected";
    private static final String EXCHANGE_ACCOUNTS_BACK_PRESSED = "exchange_accounts_back_pressed";
    private static final String CONNECT_EXCHANGE_ERROR = "connect_exchange_error";
    private static final String CONNECT_OTHER_V2_CLICKED = "connect_other_v2_clicked";
    private static final String CONNECT_OTHER_V2_SELECTED = "connect_other_v2_selected";
    private static final String CONNECT_OTHER_V2_CONNECTED = "connect_other_v2_connected";
    private static final String CONNECT_EXCHANGE_OPEN_TUTORIAL_V2 = "connect_exchange_open_tutorial_v2";
    private static final String LINK_SHARING_OPENED = "link_sharing_opened";
    private static final String LINK_SHARING_SHARED = "link_sharing_shared";
    private static final String LINK_SHARING_COPIED = "link_sharing_copied";
    private static final String MORE_FEATURES_OPENED = "more_features_opened";
    private static final String MORE_SPECIAL_OFFERS_OPENED = "special_offers_opened";
    private static final String MORE_TIPS_AND_TRICKS_OPENED = "tips_and_tricks_opened";
    private static final String TRADE_SELL_SELECTED = "trade_sell_selected";
    private static final String COIN_DETAIL_EXTERNAL_LINK_CLICK = "coin_details_external_link_click";
    private static final String REPORT_24H_OPENED = "24h_report_opened";
    private static final String COIN_SEND_CLICKED = "coin_send_clicked";
    private static final String COIN_SEND_SELECTED = "coin_send_selected";
    private static final String COIN_SEND_PROPERTY_ADDED = "coin_send_property_added";
    private static final String COIN_SEND_PIN_ADDED = "coin_send_pin_added";
    private static final String TRADE_ERROR = "trade_error";
    private static final String TRADE_SUCCESS = "trade_success";
    private static final String COIN_SEND_PIN_ERROR = "coin_send_pin_error";
    private static final String COIN_RECEIVE_CLICKED = "coin_receive_clicked";
    private static final String COIN_RECEIVE_COPIED = "coin_receive_copied";
    public static final String TEAM_UPDATE_NOTIFICATION = "team_update_notification";
    private static final String SOCIAL_POPUP_APPEARED = "social_popup_appeared";
    private static final String SOCIAL_POPUP_CLICKED = "social_popup_clicked";
    private static final String COIN_DETAILS_TRADE_CLICKED = "coin_details_trade_clicked";
    private static final String ONBOARDING_COIN_SELECTED = "onboarding_coin_selected";
    private static final String ONBOARDING_STARTED_TRACK = "onboarding_started_track";
    private static final String ONBOARDING_ADD_MULTIPLE_EXCHANGE_SELECTED = "onboarding_add_multiple_exchange_selected";
    private static final String ALERT_ACTION_SIGNIFICANT_CHANGE_NOTIFICATIONS = "significant_change_notifications";
    private static final String COIN_DETAILS_AD_CLICK = "coin_details_ad_click";
    private static final String ORDERS_TRANSACTIONS_OPENED = "orders_transactions_opened";
    private static final String TRADE_EXCHANGE_SELECTED = "trade_exchange_selected";
    private static final String TRADE_FROM_SELECTED = "trade_from_selected";
    private static final String TRADE_CS_WALLET_CREATED = "trade_cs_wallet_created";
    private static final String TRADE_BUY_WITH_FIAT_CLICKED = "trade_buy_with_fiat_clicked";
    private static final String TRADE_BUY_WITH_FIAT_SELECTED = "trade_buy_with_fiat_selected";
    private static final String TRADE_BUY_SELL_SELECTED = "trade_buy_sell_selected";
    private static final String TRADE_TO_SELECTED = "trade_to_selected";
    private static final String TRADE_FIAT_AMOUNT_SELECTED = "trade_fiat_amount_selected";
    private static final String TRADE_FIAT_DISMISSED = "trade_fiat_dismissed";
    private static final String TRADE_SUBMITTED = "trade_submitted";
    private static final String TRADE_BUY_SELECTED = "trade_buy_selected";
    private static final String SEND_CSV_CLICKED = "send_csv_clicked";
    public static final String LINK_SHARING_ADDED = "link_sharing_added";
    public static final String LINK_SHARING_REMOVED = "link_sharing_removed";
    private static final String PURCHASE_PAGE_OPENED = "purchase_page_opened";
    private static final String PURCHASE_BANNER_SHOWN = "purchase_banner_shown";
    private static final String PURCHASE_BANNER_HIDED = "purchase_banner_hided";
    public static final String PRO_CANCELLED = "pro_cancelled";
    public static final String FIRST_APP_OPEN = "first_app_open";
    public static final String EDIT_PORTFOLIO_CLICK = "edit_portfolio_click";
    /**
     * Property keys become JSON keys for Amplitude, Bundle keys for Firebase and map keys for
     * AppsFlyer. Two different constants with the same text write to the same key.
     */
    private static final String PROP_TEST_TYPE = "test_type";
    private static final String PROP_PURCHASE_TYPE = "purchase_type";
    private static final String PROP_ERROR = "error";
    private static final String JOIN_COMMUNITY_ACTION = "join_community_action";
    private static final String HELP_SUPPORT_ACTION = "help_&_support_action";
    public static final String SUPPORT_PRESSED = "support_pressed";
    private static final String NEWS_OPENED = "news_opened";
    private static final String NEWS_REACTED = "news_reacted";
    public static final String SHARE_NEWS = "share_news";
    private static final String NEW_TRADING_PAIRS_OPENED = "new_trading_pairs_opened";
    private static final String PUMP_NOTIFICATION_HISTORY_OPENED = "pump_notification_history_opened";
    public static final String CONVERTER_OPENED = "converter_opened";
    public static final String CONVERTER_USED = "converter_used";
    private static final String EMAIL_VERIFICATION_SEND_EMAIL_CLICKED = "email_verification_send_email_clicked";
    private static final String EMAIL_VERIFICATION_RESEND_EMAIL_CLICKED = "email_verification_resend_email_clicked";
    private static final String PORTFOLIO_ANALYTICS_OPENED = "portfolio_analytics_opened";
    private static final String PORTFOLIO_PERCENTAGE_HOLDINGS_ENABLED = "portfolio_percentage_holdings_enabled";
    private static final String PORTFOLIO_PERCENTAGE_HOLDINGS_DISABLED = "portfolio_percentage_holdings_disabled";

    /**
     * Passed as the first argument to AppsFlyerLib.init in initialise, together with the listener
     * and the application context.
     */
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Public so that callers can build their own KeyValuePair objects with these keys and values.
     */
    public static final String PROP_CURRENCY = "currency";
    private static final String PROP_INFO = "info";
    private static final String PROP_ERROR_MESSAGE = "error_message";
    public static final String PROP_VALUE_YES = "yes";
    public static final String PROP_VALUE_NO = "no";
    public static final String PROP_VALUE_DISMISS = "dismiss";
    private static final String PROP_VALUE = "value";
    private static final String PROP_COLOR = "color";
    private static final String PROP_COIN = "coin";
    private static final String PROP_PAIR = "pair";
    private static final String PROP_EXCHANGE = "exchange";
    private static final String PROP_WALLET = "wallet";
    private static final String PROP_WALLET_NAME = "wallet_name";
    private static final String PROP_ADDRESS_SELECTION = "address_selection";
    private static final String PROP_AMOUNT = "amount";
    private static final String PROP_LINK = "link";
    private static final String PROP_PAGE = "page";
    private static final String PROP_SOURCE = "source";
    private static final String PROP_NAME = "name";
    private static final String PROP_USERNAME = "username";
    private static final String PROP_LANGUAGE = "language";
    private static final String PROP_EXCHANGE_NAME = "exchange_name";
    private static final String PROP_EXCHANGE_TYPE = "exchange_type";
    private static final String PROP_ADD_EXCHANGE_NAME = "exchange_name";
    private static final String PROP_ADD_EXCHANGE_TYPE = "exchange_type";
    private static final String PROP_EXCHANGE_ID = "exchange_identifier";
    private static final String PROP_COIN_ID = "coin_identifier";
    private static final String PROP_EXCHANGE_ACTIVE_ACCOUNTS_TYPES = "account_types";
    private static final String PROP_EXCHANGE_ACTIVE_ACCOUNTS_COUNT = "active_accounts_count";
    private static final String PROP_SOCIAL = "social";
    private static final String PROP_DOLLAR_VALUE = "dollar_value";
    private static final String PROP_CHOICE = "choice";
    private static final String PROP_TYPE = "type";
    private static final String PROP_DATE = "date";
    private static final String PROP_BUY_COIN = "buy_coin";
    private static final String PROP_SELL_COIN = "sell_coin";
    private static final String PROP_OFFERS_ID = "offer_id";
    private static final String PROP_OFFERS_ICON = "icon";
    private static final String PROP_TIPS_AND_TRICK_ID = "tips_id";
    private static final String PROP_BACKGROUND_COLOR = "background_color";
    private static final String PROP_PORTFOLIO = "portfolio";
    private static final String PROP_WALLET_TYPE = "wallet_type";
    private static final String PROP_IS_TRANSACTION_ORDERS_ENABLED = "isTransactionOrdersEnabled";
    private static final String PROP_PLATFORM = "platform";
    private static final String PROP_SHOW_PIE_CHART = "show_pie_chart";
    private static final String PROP_SHOW_PERCENTAGE_PROFIT = "show_percentage_profit";
    private static final String PROP_SHOW_BALANCES = "show_balances";
    private static final String PROP_ANSWER = "answer";
    private static final String PROP_TOTAL_COST = "total_cost";
    private static final String PROP_DEBIT_FUTURE_TYPE = "debit_future_type";
    private static final String PROP_SENSITIVITY = "sensitivity";
    private static final String PROP_URL = "url";
    private static final String PROP_SHOW_TYPE = "show_type";
    private static final String PROP_PUSH_DATA = "push_data";

    /**
     * Set by initialise and, if still null, by initUserProperties. track, setUserId,
     * changePortfolioValue and updateFavoritesCount call it directly without a null check, so one
     * of the first two must have run before any of them.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Call this once at application start-up, before any tracking call. It configures Amplitude
     * with foreground tracking, picks the Amplitude user id, caches FirebaseAnalytics, and starts
     * AppsFlyer with a listener that ignores every callback.
     */
    public static void initialise(Application app) {

        // The application context is used rather than the Application itself, so the SDKs never
        // hold a shorter-lived context.
        Context context = app.getApplicationContext();

        // Amplitude must be initialised before setUserId below, because both calls go through the
        // same getInstance singleton.
        Amplitude.getInstance()
                .initialize(context, "YOUR_AMPLITUDE_API_KEY")
                .enableForegroundTracking(app);

        // A signed-in user is identified by username. Otherwise the device's Android id stands in,
        // so events from before sign-in still group under one id.
        if (UserHelper.INSTANCE.isExist()) {
            Amplitude.getInstance().setUserId(UserHelper.INSTANCE.getUsername());
        } else {
            Amplitude.getInstance().setUserId(UserPref.getAndroidId());
        }

        // Caches the singleton so later calls skip the lookup. Until this line runs, the field is
        // null for every method that reads it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Implements all four callbacks with empty bodies: install conversion data, conversion
        // failure, app-open attribution and attribution failure. Results are received and
        // discarded.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> stringStringMap) {
            }

            @Override
            public void onInstallConversionFailure(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> stringStringMap) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };
        // init has to come before startTracking, because the dev key and listener are registered
        // here and then used by the next call.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, context);
        AppsFlyerLib.getInstance().startTracking(app);
    }

    /**
     * Writes a full snapshot of user properties to both Firebase and Amplitude. Firebase gets
     * every value as a string through setUserProperty, while Amplitude gets one JSONObject that
     * keeps numbers and booleans typed. The values come from PortfoliosManager, UserHelper,
     * UserSettings and UserPref at call time.
     */
    public static void initUserProperties(Context context) {
        // All five totals are converted to USD, so the same portfolio reports the same number
        // whatever currency the user displays. Manual, exchange, wallet and other are reported as
        // separate totals next to the overall one.
        double valueInPortfolioUsd = PortfoliosManager.INSTANCE.calculatePortfoliosTotalConverted(Constants.Currency.USD);
        double manualValueInPortfolioUsd = PortfoliosManager.INSTANCE.calculateManualPortfoliosTotalConverted(Constants.Currency.USD);
        double exchangeValueInPortfolioUsd = PortfoliosManager.INSTANCE.calculateExchangePortfoliosTotalConverted(Constants.Currency.USD);
        double walletValueInPortfolioUsd = PortfoliosManager.INSTANCE.calculateWalletPortfoliosTotalConverted(Constants.Currency.USD);
        double otherPortfolioValueInPortfolioUsd = PortfoliosManager.INSTANCE.calculateOtherPortfoliosTotalConverted(Constants.Currency.USD);

        // Counts are read separately from the values, both overall and per portfolio kind, and are
        // sent under parallel keys such as manual_portfolio_count and manual_portfolio_value.
        int portfolioCount = PortfoliosManager.INSTANCE.getPortfoliosCount();
        int manualPortfoliosCount = PortfoliosManager.INSTANCE.getManualPortfoliosCount();
        int exchangePortfoliosCount = PortfoliosManager.INSTANCE.getExchangePortfoliosCount();
        int walletPortfoliosCount = PortfoliosManager.INSTANCE.getWalletPortfoliosCount();
        int otherPortfoliosCount = PortfoliosManager.INSTANCE.getOtherPortfoliosCount();
        // Records the time of this call as the last open date, formatted by DateFormatter, so it
        // refreshes every time this method runs.
        String lastOpenDate = DateFormatter.formatDateAndTime(new Date());

        // Lazily fetches FirebaseAnalytics, so this method also works when initialise has not run
        // yet.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        // Collects the Amplitude properties. Keys match the Firebase property names, so both
        // backends report the same attribute under one name.
        Map<String, Object> props = new HashMap<>();
        // UUID is always the Android id, even when a user is signed in, so a device stays
        // traceable across accounts.
        mFirebaseAnalytics.setUserProperty("UUID", UserPref.getAndroidId());
        props.put("UUID", UserPref.getAndroidId());
        // Repeats the user-id choice made in initialise, so a sign-in or sign-out since start-up
        // is reflected before the properties are sent.
        if (UserHelper.INSTANCE.isExist()) {
            Amplitude.getInstance().setUserId(UserHelper.INSTANCE.getUsername());
            // Firebase name falls back to the username when there is no display name. The
            // Amplitude name two lines below is the display name alone, with no fallback.
            String username = UserHelper.INSTANCE.getDisplayName() != null
                    ? UserHelper.INSTANCE.getDisplayName() : UserHelper.INSTANCE.getUsername();
            String email = UserHelper.INSTANCE.getEmail();
            mFirebaseAnalytics.setUserProperty("name", username);
            mFirebaseAnalytics.setUserProperty("email", email);
            props.put("name", UserHelper.INSTANCE.getDisplayName());
            props.put("email", email);
        } else {
            Amplitude.getInstance().setUserId(UserPref.getAndroidId());
        }

        // Currency is the display symbol from UserSettings, not a currency code.
        mFirebaseAnalytics.setUserProperty("currency", UserSettings.get().getCurrencySymbol());
        mFirebaseAnalytics.setUserProperty("app_opened_count", String.valueOf(UserPref.appOpenCount()));
        mFirebaseAnalytics.setUserProperty("manual_portfolio_count", String.valueOf(manualPortfoliosCount));
        mFirebaseAnalytics.setUserProperty("manual_portfolio_value", String.valueOf(manualValueInPortfolioUsd));
        mFirebaseAnalytics.setUserProperty("exchange_portfolio_count", String.valueOf(exchangePortfoliosCount));
        mFirebaseAnalytics.setUserProperty("exchange_portfolio_value", String.valueOf(exchangeValueInPortfolioUsd));
        mFirebaseAnalytics.setUserProperty("wallet_portfolio_count", String.valueOf(walletPortfoliosCount));
        mFirebaseAnalytics.setUserProperty("wallet_portfolio_value", String.valueOf(walletValueInPortfolioUsd));
        mFirebaseAnalytics.setUserProperty("other_portfolio_count", String.valueOf(otherPortfoliosCount));
        mFirebaseAnalytics.setUserProperty("other_portfolio_value", String.valueOf(otherPortfolioValueInPortfolioUsd));
        mFirebaseAnalytics.setUserProperty("portfolio_count", String.valueOf(portfolioCount));
        mFirebaseAnalytics.setUserProperty("last_open_date", lastOpenDate);
        mFirebaseAnalytics.setUserProperty("portfolio_value", String.valueOf(valueInPortfolioUsd));
        // Subscription is reported as the text true or false from isUnlimitedAccess.
        mFirebaseAnalytics.setUserProperty("subscription", String.valueOf(UserPref.isUnlimitedAccess()));
        mFirebaseAnalytics.setUserProperty("language", UserSettings.get().getLanguage().getName());
        // The favourite count here is the length of UserPref's favourites array.
        // updateFavoritesCount reads FavoritesManager instead.
        mFirebaseAnalytics.setUserProperty("favorite_count", String.valueOf(UserPref.getFavoritesList().length));
        // Significant-change and breaking-news flags are stored as disabled and are negated here,
        // so every *_notif_enable property reads true when the notification is on. For example,
        // isSignificantNotificationsDisabled returning false sends significant_notif_enable =
        // true.
        mFirebaseAnalytics.setUserProperty("significant_notif_enable", String.valueOf(!UserPref.isSignificantNotificationsDisabled()));
        mFirebaseAnalytics.setUserProperty("break_news_notif_enable", String.valueOf(!UserPref.isBreakingNewsNotificationsDisabled()));
        mFirebaseAnalytics.setUserProperty("new_pair_notif_enable", String.valueOf(UserPref.isNewPairNotificationsEnabled()));
        mFirebaseAnalytics.setUserProperty("pump_notif_enable", String.valueOf(UserPref.isPumpNotificationsEnabled()));
        mFirebaseAnalytics.setUserProperty("portfolio_notif_enable", String.valueOf(UserPref.isPortfolioValueNotificationEnabled()));
        mFirebaseAnalytics.setUserProperty("user_dark_mode", String.valueOf(UserPref.isDarkMode()));

        // The same values as the Firebase block above, added to the map as raw int, double and
        // boolean values instead of strings.
        props.put("currency", UserSettings.get().getCurrencySymbol());
        props.put("app_opened_count", UserPref.appOpenCount());
        props.put("manual_portfolio_count", manualPortfoliosCount);
        props.put("manual_portfolio_value", manualValueInPortfolioUsd);
        props.put("exchange_portfolio_count", exchangePortfoliosCount);
        props.put("exchange_portfolio_value", exchangeValueInPortfolioUsd);
        props.put("wallet_portfolio_count", walletPortfoliosCount);
        props.put("wallet_portfolio_value", walletValueInPortfolioUsd);
        props.put("other_portfolio_count", otherPortfoliosCount);
        props.put("other_portfolio_value", otherPortfolioValueInPortfolioUsd);
        props.put("portfolio_count", portfolioCount);
        props.put("last_open_date", lastOpenDate);
        props.put("portfolio_value", valueInPortfolioUsd);
        props.put("subscription", UserPref.isUnlimitedAccess());
        props.put("language", UserSettings.get().getLanguage().getName());
        props.put("favorite_count", UserPref.getFavoritesList().length);
        props.put("significant_notif_enable", !UserPref.isSignificantNotificationsDisabled());
        props.put("break_news_notif_enable", !UserPref.isBreakingNewsNotificationsDisabled());
        props.put("new_pair_notif_enable", UserPref.isNewPairNotificationsEnabled());
        props.put("pump_notif_enable", UserPref.isPumpNotificationsEnabled());
        props.put("portfolio_notif_enable", UserPref.isPortfolioValueNotificationEnabled());
        props.put("user_dark_mode", UserPref.isDarkMode());
        // Amplitude takes the whole map at once. The map is wrapped in a JSONObject, so the typed
        // values reach Amplitude as JSON numbers and booleans.
        Amplitude.getInstance().setUserProperties(new JSONObject(props));
    }

    /**
     * Switches the Amplitude user id to the given id, then pushes name and email to both Amplitude
     * and Firebase. When no user exists, both properties are overwritten with empty strings, so
     * details from a previous account are replaced.
     */
    public static void setUserId(String id) {
        Amplitude.getInstance().setUserId(id);
        // An Identify batches the property sets, so Amplitude receives them in the single identify
        // call at the end.
        Identify userProperties = new Identify();
        if (UserHelper.INSTANCE.isExist()) {
            String username = UserHelper.INSTANCE.getDisplayName() != null
                    ? UserHelper.INSTANCE.getDisplayName()
                    : UserHelper.INSTANCE.getUsername();
            String email = UserHelper.INSTANCE.getEmail();
            userProperties.set("email", email);
            // As in initUserProperties, Amplitude gets the display name alone, while Firebase gets
            // the username when the display name is null.
            userProperties.set("name", UserHelper.INSTANCE.getDisplayName());
            mFirebaseAnalytics.setUserProperty("name", username);
            mFirebaseAnalytics.setUserProperty("email", email);
        } else {
            // Empty strings rather than skipped sets, so the old values are actively replaced on
            // sign-out.
            userProperties.set("email", "");
            userProperties.set("name", "");
            mFirebaseAnalytics.setUserProperty("email", "");
            mFirebaseAnalytics.setUserProperty("name", "");
        }
        // Sends the batched name and email to Amplitude only after both branches have filled the
        // Identify.
        Amplitude.getInstance().identify(userProperties, true);
    }

    /**
     * Updates only the portfolio value, in both Amplitude and Firebase. Firebase gets the text of
     * the double, for example 1250.5 becomes "1250.5".
     */
    public static void changePortfolioValue(double value) {
        Identify userProperties = new Identify().set("portfolio_value", value);
        Amplitude.getInstance().identify(userProperties, true);
        mFirebaseAnalytics.setUserProperty("portfolio_value", String.valueOf(value));
    }

    /**
     * Central sender for every wrapper in this class. Each non-null pair goes into three
     * containers: a JSONObject for Amplitude, a Bundle of strings for Firebase, and a map of raw
     * objects for AppsFlyer. The event is then logged to a debug logger, Amplitude and Firebase,
     * and to AppsFlyer only when an application context is available. With no pairs, the event is
     * sent with empty properties.
     */
    public static void track(String eventName, KeyValuePair... keyValues) {
        JSONObject props = new JSONObject();

        // Firebase receives every value as a string, so numbers and booleans lose their type
        // there. For example, an amount of 2.5 arrives as "2.5".
        Bundle bundle = new Bundle();
        Map<String, Object> afValuesMap = new HashMap<>();

        // The try wraps the whole loop. If props.put throws, the remaining pairs are skipped, but
        // the event is still sent with the pairs added so far.
        try {
            for (KeyValuePair prop : keyValues) {
                // Null pairs are skipped. Wrappers rely on this to make a property optional by
                // passing null, as trackCustomPortfolioAdded does with its total cost.
                if (prop == null) {
                    continue;
                }

                String key = prop.getKey();
                Object propValue = prop.getValue();
                // props.put comes first. When it throws, the bundle and the map are not written
                // either, so the failing pair is missing from all three backends alike.
                props.put(key, propValue);
                // String.valueOf turns a null value into the text "null", so Firebase still gets
                // the key when the JSON side does not.
                bundle.putString(key, String.valueOf(propValue));
                afValuesMap.put(key, propValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Amplitude receives the JSON built above even if the loop stopped early.
        Amplitude.getInstance().logEvent(eventName, props);

        // The debug text holds the event name and the JSON properties, so it shows exactly what
        // Amplitude was given.
        EventDebugLogger.logEvent("Event: " + eventName + "\nProps: " + props.toString());

        // track event to Firebase
        mFirebaseAnalytics.logEvent(eventName, bundle);

        // track event to AppsFlyer
        Context context = App.getAppContext();
        // AppsFlyer's trackEvent needs a Context. When App has none, the AppsFlyer copy is
        // skipped, while Amplitude and Firebase have already been sent.
        if (context != null) {
            AppsFlyerLib.getInstance().trackEvent(context, eventName, afValuesMap);
        }
    }

    /**
     * The coin-page wrappers all key the coin as "coin". The insight chart adds a type, and the
     * exchange selection adds the pair and the exchange.
     */
    public static void trackCoinPageOpened(String coin) {
        track(COIN_PAGE_OPENED, new KeyValuePair(PROP_COIN, coin));
    }

    public static void trackCoinPagePollSelected(String coin) {
        track(COIN_PAGE_POLL_SELECTED, new KeyValuePair(PROP_COIN, coin));
    }

    public static void trackCoinPageInsightChartSelected(String coin, String type) {
        track(COIN_PAGE_INSIGHT_CHART_SELECTED, new KeyValuePair(PROP_COIN, coin), new KeyValuePair(PROP_TYPE, type));
    }

    public static void trackCoinPageExchangeTapped(String coin) {
        track(COIN_PAGE_EXCHANGE_TAPPED, new KeyValuePair(PROP_COIN, coin));
    }

    public static void trackCoinPageExchangeSelected(String coin, String pair, String exchange) {
        track(COIN_PAGE_EXCHANGE_SELECTED, new KeyValuePair(PROP_COIN, coin), new KeyValuePair(PROP_PAIR, pair),
                new KeyValuePair(PROP_EXCHANGE, exchange));
    }

    /** DeFi swap: the approve and swap taps and the coin pickers. */
    public static void trackDefiApproveClicked(String coin, BigDecimal amount, String toCoin, BigDecimal toAmount, String slippage,
                                               String gasType, double minimumReceived, Double priceImpact, String source, String connectionId) {
        // Ten properties are sent in a fixed order. The amounts are BigDecimal, minimumReceived is
        // a primitive double, and priceImpact is a Double that may be null; the null reaches
        // Firebase as "null".
        track("defi_approve_clicked", new KeyValuePair(PROP_COIN, coin), new KeyValuePair("amount", amount), new KeyValuePair("to_coin", toCoin),
                new KeyValuePair("to_amount", toAmount), new KeyValuePair("slippage", slippage), new KeyValuePair("gas_type", gasType),
                new KeyValuePair("minimum_received", minimumReceived), new KeyValuePair("price_impact", priceImpact),
                new KeyValuePair(PROP_SOURCE, source), new KeyValuePair("connection_id", connectionId));
    }

    /**
     * Same ten properties as the approve event, under the event name defi_swap_clicked.
     */
    public static void trackDefiSwapClicked(String coin, BigDecimal amount, String toCoin, BigDecimal toAmount, String slippage,
                                            String gasType, double minimumReceived, Double priceImpact, String source, String connectionId) {
        track("defi_swap_clicked", new KeyValuePair(PROP_COIN, coin), new KeyValuePair("amount", amount), new KeyValuePair("to_coin", toCoin),
                new KeyValuePair("to_amount", toAmount), new KeyValuePair("slippage", slippage), new KeyValuePair("gas_type", gasType),
                new KeyValuePair("minimum_received", minimumReceived), new KeyValuePair("price_impact", priceImpact),
                new KeyValuePair(PROP_SOURCE, source), new KeyValuePair("connection_id", connectionId));
    }

    /**
     * The swap coin pickers carry only where the swap was opened from and the connection id, with
     * no coin.
     */
    public static void trackSwapFromCoinClicked(String source, String connectionId) {
        track("swap_from_coin_clicked", new KeyValuePair(PROP_SOURCE, source), new KeyValuePair("connection_id", connectionId));
    }

    public static void trackSwapToCoinClicked(String source, String connectionId) {
        track("swap_to_coin_clicked", new KeyValuePair(PROP_SOURCE, source), new KeyValuePair("connection_id", connectionId));
    }

    /**
     * Connect-wallet events share the source key. Selected and added also carry the wallet's
     * display name and its numeric type.
     */
    public static void trackConnectWalletClicked(String source) {
        track(CONNECT_WALLET_V2_CLICKED, new KeyValuePair(PROP_SOURCE, source));
    }

    public static void trackConnectWalletSelected(String wallet, int walletType, String source) {
        track(CONNECT_WALLET_V2_SELECTED, new KeyValuePair(PROP_WALLET_NAME, wallet),
                new KeyValuePair(PROP_WALLET_TYPE, walletType), new KeyValuePair(PROP_SOURCE, source));
    }

    public static void trackConnectWalletAdded(String wallet, int walletType, String source) {
        track(CONNECT_WALLET_V2_ADDED, new KeyValuePair(PROP_WALLET_NAME, wallet),
                new KeyValuePair(PROP_WALLET_TYPE, walletType), new KeyValuePair(PROP_SOURCE, source));
    }

    /**
     * Despite the parameter name, the value is sent under the ordinary source key.
     */
    public static void trackConnectExchangeClicked(String walletSource) {
        track(CONNECT_EXCHANGE_V2_CLICKED, new KeyValuePair(PROP_SOURCE, walletSource));
    }

    /**
     * The four connect-exchange events each send the exchange name, its numeric type and the
     * source, differing only in event name.
     */
    public static void trackConnectExchangeSelected(String exchange, int type, String source) {
        track(CONNECT_EXCHANGE_V2_SELECTED, new KeyValuePair(PROP_EXCHANGE_NAME, exchange),
                new KeyValuePair(PROP_EXCHANGE_TYPE, type), new KeyValuePair(PROP_SOURCE, source));
    }

    public static void trackConnectExchangeQrClicked(String exchange, int type, String source) {
        track(CONNECT_EXCHANGE_V2_QR_CLICKED, new KeyValuePair(PROP_EXCHANGE_NAME, exchange),
                new KeyValuePair(PROP_EXCHANGE_TYPE, type), new KeyValuePair(PROP_SOURCE, source));
    }

    public static void trackConnectExchangeEnterManuallyClicked(String exchange, int type, String source) {
        track(CONNECT_EXCHANGE_V2_ENTER_MANUALLY_CLICKED, new KeyValuePair(PROP_EXCHANGE_NAME, exchange),
                new KeyValuePair(PROP_EXCHANGE_TYPE, type), new KeyValuePair(PROP_SOURCE, source));
    }

    public static void trackConnectExchangeAdded(String exchange, int type, String source) {
        track(CONNECT_EXCHANGE_V2_ADDED, new KeyValuePair(PROP_EXCHANGE_NAME, exchange),
                new KeyValuePair(PROP_EXCHANGE_TYPE, type), new KeyValuePair(PROP_SOURCE, source));
    }

    /**
     * The account-type list goes in as a List object. Firebase gets its String.valueOf text, while
     * AppsFlyer gets the list itself.
     */
    public static void trackExchangeAccountTypeSelected(List<String> accountTypes, String exchange, int type) {
        track(EXCHANGE_ACCOUNTS_TYPE_SELECTED, new KeyValuePair(PROP_EXCHANGE_ACTIVE_ACCOUNTS_TYPES, accountTypes),
                new KeyValuePair(PROP_EXCHANGE_NAME, exchange),
                new KeyValuePair(PROP_EXCHANGE_TYPE, type));
    }

    /**
     * Only the selected account types are sent, with no exchange name or type.
     */
    public static void trackExchangeAccountBackPressed(List<String> accountTypes) {
        track(EXCHANGE_ACCOUNTS_BACK_PRESSED, new KeyValuePair(PROP_EXCHANGE_ACTIVE_ACCOUNTS_TYPES, accountTypes));
    }

    /**
     * Sends the number of active accounts at the moment the selection screen opens.
     */
    public static void trackExchangeAccountsOpened(int activeAccountsCount) {
        track(EXCHANGE_ACCOUNTS_SELECTION_OPENED, new KeyValuePair(PROP_EXCHANGE_ACTIVE_ACCOUNTS_COUNT, activeAccountsCount));
    }

    /**
     * The info map, the orders flag, the numeric type and the error text all go into one event.
     * Firebase receives the map and the boolean as their String.valueOf text.
     */
    public static void trackConnectExchangeError(Map<String, String> info, boolean orders, int type, String errorMessage) {
        track(CONNECT_EXCHANGE_ERROR, new KeyValuePair(PROP_INFO, info),
                new KeyValuePair(PROP_IS_TRANSACTION_ORDERS_ENABLED, orders),
                new KeyValuePair(PROP_TYPE, type),
                new KeyValuePair(PROP_ERROR, errorMessage));
    }

    public static void trackConnectOtherClicked(String source) {
        track(CONNECT_OTHER_V2_CLICKED, new KeyValuePair(PROP_SOURCE, source));
    }

    /**
     * The id is sent under the platform key as an int.
     */
    public static void trackConnectOtherSelected(int id, String source) {
        track(CONNECT_OTHER_V2_SELECTED, new KeyValuePair(PROP_PLATFORM, id), new KeyValuePair(PROP_SOURCE, source));
    }

    public static void trackConnectOtherConnected(int id, String source) {
        track(CONNECT_OTHER_V2_CONNECTED, new KeyValuePair(PROP_PLATFORM, id), new KeyValuePair(PROP_SOURCE, source));
    }

    /**
     * Sends no properties, so track sends the event with an empty property set.
     */
    public static void trackConnectExchangeOpenTutorialV2() {
        track(CONNECT_EXCHANGE_OPEN_TUTORIAL_V2);
    }

    /**
     * The link-sharing events use the source's getSource text, not the enum constant name.
     */
    public static void trackDorleLorOpened(Constants.Source source) {
        track(LINK_SHARING_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    /**
     * Booleans are sent as 1 or 0. For example, (true, false, true) sends show_balances 1,
     * show_percentage_profit 0 and show_pie_chart 1. The first argument, share, fills
     * show_balances.
     */
    public static void trackDorleLorShared(boolean share, boolean percentage, boolean pieChart) {
        track(LINK_SHARING_SHARED, new KeyValuePair(PROP_SHOW_BALANCES, share ? 1 : 0), new KeyValuePair(PROP_SHOW_PERCENTAGE_PROFIT, percentage ? 1 : 0),
                new KeyValuePair(PROP_SHOW_PIE_CHART, pieChart ? 1 : 0));
    }

    /**
     * Same 1/0 mapping and keys as the shared event, under the copied event name.
     */
    public static void trackDorleLorCopied(boolean share, boolean percentage, boolean pieChart) {
        track(LINK_SHARING_COPIED, new KeyValuePair(PROP_SHOW_BALANCES, share ? 1 : 0), new KeyValuePair(PROP_SHOW_PERCENTAGE_PROFIT, percentage ? 1 : 0),
                new KeyValuePair(PROP_SHOW_PIE_CHART, pieChart ? 1 : 0));
    }

    /**
     * Both "more" events send the getSource text, and the tips event adds the tip id.
     */
    public static void trackMoreFeaturesOpened(Constants.Source source) {
        track(MORE_FEATURES_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    public static void trackMoreTipsAndTricksOpened(Constants.Source source, String tipsId) {
        track(MORE_TIPS_AND_TRICKS_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()), new KeyValuePair(PROP_TIPS_AND_TRICK_ID, tipsId));
    }

    public static void trackTradeSellSelected(String coin) {
        track(TRADE_SELL_SELECTED, new KeyValuePair(PROP_COIN, coin));
    }

    /**
     * The coin id goes under coin_identifier. The exchange variant below sends the same event name
     * with exchange_identifier instead, so only the id key tells the two apart.
     */
    public static void trackCoinDetailsExternalLinkClick(String type, Constants.Source source, String coinIdentifier) {
        track(COIN_DETAIL_EXTERNAL_LINK_CLICK, new KeyValuePair(PROP_TYPE, type),
                new KeyValuePair(PROP_SOURCE, source.getSource()),
                new KeyValuePair(PROP_COIN_ID, coinIdentifier));
    }

    /**
     * Reuses the coin-details event name, so these clicks are counted together with coin-page
     * links and told apart only by the id key.
     */
    public static void trackExchangeInfoFragmentExternalLinkClick(String type, Constants.Source source, String exchangeIdentifier) {
        track(COIN_DETAIL_EXTERNAL_LINK_CLICK, new KeyValuePair(PROP_TYPE, type),
                new KeyValuePair(PROP_SOURCE, source.getSource()),
                new KeyValuePair(PROP_EXCHANGE_ID, exchangeIdentifier));
    }

    public static void track24hReportOpened(Constants.Source source) {
        track(REPORT_24H_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    public static void trackJoinCommunity(Constants.Source source) {
        track(JOIN_COMMUNITY, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    /**
     * A key with an arbitrary value, consumed by track. The value's runtime type decides how
     * Amplitude stores it, while Firebase always gets its string form. A null pair is skipped
     * entirely; a pair with a null value is kept.
     */
    public static class KeyValuePair {

        /**
         * Assigned only in the constructor, and no setter is shown, so a pair keeps its key and
         * value once built.
         */
        private String mKey;
        private Object mValue;

        public KeyValuePair(String key, Object value) {
            mKey = key;
            mValue = value;
        }

        public String getKey() {
            return mKey;
        }

        public Object getValue() {
            return mValue;
        }
    }

    /**
     * A null purchaseType leaves out the type key entirely instead of sending it with a null
     * value.
     */
    public static void trackOrdersTransactionsOpened(Constants.Source source, @Nullable String purchaseType) {
        if (purchaseType == null) {
            track(ORDERS_TRANSACTIONS_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()));
        } else {
            track(ORDERS_TRANSACTIONS_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()), new KeyValuePair(PROP_TYPE, purchaseType));
        }
    }

    /**
     * The offers icon link is sent under the key icon, while the selected event sends only the
     * offer id.
     */
    public static void trackSpecialOffersOpened(Constants.Source source, String iconLink) {
        track(MORE_SPECIAL_OFFERS_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()), new KeyValuePair(PROP_OFFERS_ICON, iconLink));
    }

    public static void trackSpecialOffersSelected(String offerId) {
        track(SPECIAL_OFFERS_SELECTED, new KeyValuePair(PROP_OFFERS_ID, offerId));
    }

    public static void trackTipsAndTricksUsed(String tipsId) {
        track(TIPS_AND_TRICKS_USED, new KeyValuePair(PROP_TIPS_AND_TRICK_ID, tipsId));
    }

    public static void trackPortfolioAnalyticsOpened(Constants.Source source) {
        track(PORTFOLIO_ANALYTICS_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    public static void trackPumpNotificationHistoryOpened(Constants.Source source) {
        track(PUMP_NOTIFICATION_HISTORY_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    /**
     * The total cost is included only when it is non-null and above zero. For example, 150.0 is
     * sent, while null, 0.0 or -5.0 leave the key out because the null pair is skipped by track.
     */
    public static void trackCustomPortfolioAdded(PortfolioKt portfolio) {
        KeyValuePair totalCost = null;
        // The null check has to come first: getTotalCost returns an object, and unboxing null for
        // the > comparison would throw.
        if (portfolio.getTotalCost() != null && portfolio.getTotalCost() > 0d) {
            totalCost = new KeyValuePair(PROP_TOTAL_COST, portfolio.getTotalCost());
        }

        track(CUSTOM_PORTFOLIO_ADDED, new KeyValuePair(PROP_NAME, portfolio.getName()), totalCost);
    }

    public static void trackCoinReceiveClicked(String wallet) {
        track(COIN_RECEIVE_CLICKED, new KeyValuePair(PROP_WALLET_NAME, wallet));
    }

    /**
     * The CSV, email-verification and percentage-holdings wrappers below send at most one
     * property.
     */
    public static void trackCSVClicked() {
        track(SEND_CSV_CLICKED);
    }

    /**
     * The screen name is sent under the generic type key.
     */
    public static void trackVerificationSendEmailClicked(String screen) {
        track(EMAIL_VERIFICATION_SEND_EMAIL_CLICKED, new KeyValuePair(PROP_TYPE, screen));
    }

    public static void trackVerificationResendEmailClicked(String screen) {
        track(EMAIL_VERIFICATION_RESEND_EMAIL_CLICKED, new KeyValuePair(PROP_TYPE, screen));
    }

    /**
     * Two separate event names stand for on and off, instead of one event with a boolean property.
     */
    public static void trackIsPercentageHoldings(boolean isPercentage) {
        if (isPercentage) {
            track(PORTFOLIO_PERCENTAGE_HOLDINGS_ENABLED);
        } else {
            track(PORTFOLIO_PERCENTAGE_HOLDINGS_DISABLED);
        }
    }

    /**
     * Refreshes favorite_count in Amplitude and Firebase from the current FavoritesManager list
     * size. It runs after the add and remove events, so it reflects whatever change
     * FavoritesManager already holds.
     */
    private static void updateFavoritesCount() {
        long count = FavoritesManager.INSTANCE.getFavorites().size();

        // count is a long. Amplitude gets it as a number, and Firebase gets its decimal text.
        Identify userProperties = new Identify().set("favorite_count", count);
        Amplitude.getInstance().identify(userProperties, true);
        mFirebaseAnalytics.setUserProperty("favorite_count", String.valueOf(count));
    }

    /**
     * The home-page wrappers send the hp_* events, and only a click carries the tapped link.
     */
    public static void trackHomePageAdShown() {
        track(HP_SHOW);
    }

    public static void trackHomePageAdClosed() {
        track(HP_CLOSE);
    }

    public static void trackHomePageAdClicked(String tappedLink) {
        track(HP_ACTION, new KeyValuePair(PROP_LINK, tappedLink));
    }

    /**
     * The username is sent as an event property. The Amplitude user id is set separately, by
     * setUserId or initUserProperties.
     */
    public static void trackSignUp(String username) {
        track(SIGN_UP, new KeyValuePair(PROP_USERNAME, username));
    }

    public static void trackLogin(String username) {
        track(LOGIN, new KeyValuePair(PROP_USERNAME, username));
    }

    public static void trackLogout() {
        track(LOGOUT);
    }

    /**
     * Reports a significant-change alert toggle through the shared alert_action event, with the
     * type fixed to the significant-change constant, on sent as 1 or 0, and the sensitivity sent
     * as a word.
     */
    public static void trackSignificantChangeAlertAction(boolean on, int sensitivity, String coin) {
        String sensitivityStr;
        // 1 maps to low and 2 to medium; every other value, including 0, 3 and negatives, maps to
        // high. For example, (true, 2, "BTC") sends value 1 and sensitivity medium.
        switch (sensitivity) {
            case 1:
                sensitivityStr = "low";
                break;
            case 2:
                sensitivityStr = "medium";
                break;
            default:
                sensitivityStr = "high";
                break;
        }

        // Shares the alert_action event name with trackAlertAction, so the type property is what
        // tells significant-change toggles apart.
        track(ALERT_ACTION, new KeyValuePair(PROP_TYPE, ALERT_ACTION_SIGNIFICANT_CHANGE_NOTIFICATIONS),
                new KeyValuePair(PROP_VALUE, on ? 1 : 0),
                new KeyValuePair(PROP_SENSITIVITY, sensitivityStr),
                new KeyValuePair(PROP_COIN, coin));
    }

    public static void trackLanguageChanged(String language) {
        track(LANGUAGE_CHANGED, new KeyValuePair(PROP_LANGUAGE, language));
    }

    public static void trackCurrencyChanged(String currency) {
        track(CURRENCY_CHANGED, new KeyValuePair(PROP_CURRENCY, currency));
    }

    /**
     * The amount goes in as a double, so Amplitude stores it as a number.
     */
    public static void trackAddToAltfolio(String coin, double amount) {
        track(ADDED_TO_ALTFOLIO, new KeyValuePair(PROP_COIN, coin), new KeyValuePair(PROP_AMOUNT, amount));
    }

    /**
     * The event is sent first and the count refresh follows, so the property update never delays
     * the event.
     */
    public static void trackAddToFavorite(String coin) {
        track(ADD_TO_FAVORITE, new KeyValuePair(PROP_COIN, coin));
        updateFavoritesCount();
    }

    public static void trackRemoveFromFavorite(String coin) {
        track(REMOVE_FROM_FAVORITE, new KeyValuePair(PROP_COIN, coin));
        updateFavoritesCount();
    }

    /**
     * Same coin and amount keys as the add-to-portfolio event, so the two can be compared side by
     * side.
     */
    public static void trackDeleteTransaction(String coin, double amount) {
        track(DELETE_TRANSACTION, new KeyValuePair(PROP_COIN, coin), new KeyValuePair(PROP_AMOUNT, amount));
    }

    public static void trackTickerSet(String coin) {
        track(TICKER_SET, new KeyValuePair(PROP_COIN, coin));
    }

    /**
     * The source is always the pro_suggestion constant name. show_type and purchase_type are read
     * from Remote Config at send time, using the property names themselves as config keys.
     */
    public static void trackProSuggestionShow() {
        KeyValuePair sourceValuePair = new KeyValuePair(PROP_SOURCE, PurchaseConstants.Source.pro_suggestion.name());
        KeyValuePair proShowValuePair = new KeyValuePair(PROP_SHOW_TYPE, FirebaseRemoteConfig.getInstance().getString(PROP_SHOW_TYPE));
        KeyValuePair proPaymentValuePair = new KeyValuePair(PROP_PURCHASE_TYPE, FirebaseRemoteConfig.getInstance().getString(PROP_PURCHASE_TYPE));
        track(PRO_SUGGESTION_SHOW, sourceValuePair, proShowValuePair, proPaymentValuePair);
    }

    /**
     * The page index is sent as an int under the page key.
     */
    public static void trackProSuggestionSwipe(int page) {
        track(PRO_SUGGESTION_SWIPE, new KeyValuePair(PROP_PAGE, page));
    }

    /**
     * PurchaseConstants sources are sent by enum name, unlike Constants.Source, which is sent
     * through getSource.
     */
    public static void trackUpgradeClicked(PurchaseConstants.Source source) {
        track(UPGRADE_CLICKED, new KeyValuePair(PROP_SOURCE, source.name()));
    }

    public static void trackErrorPurchasing() {
        track(ERROR_PURCHASING);
    }

    public static void trackUpgraded(PurchaseConstants.Source source) {
        track(UPGRADED, new KeyValuePair(PROP_SOURCE, source.name()));
    }

    /**
     * Sends the same upgraded event as trackUpgraded, plus the two Remote Config values read at
     * send time, so purchases from the suggestion carry the shown variant.
     */
    public static void trackUpgradedProSuggestion(PurchaseConstants.Source source) {
        KeyValuePair sourceValuePair = new KeyValuePair(PROP_SOURCE, source.name());
        KeyValuePair showTypeValuePair = new KeyValuePair(PROP_SHOW_TYPE, FirebaseRemoteConfig.getInstance().getString(PROP_SHOW_TYPE));
        KeyValuePair paymentTypeValuePair = new KeyValuePair(PROP_PURCHASE_TYPE, FirebaseRemoteConfig.getInstance().getString(PROP_PURCHASE_TYPE));
        track(UPGRADED, sourceValuePair, showTypeValuePair, paymentTypeValuePair);
    }

    /**
     * The exchange key carries the portfolio's exchange API type.
     */
    public static void trackExchangePortfolioAdded(PortfolioKt portfolio) {
        track(EXCHANGE_PORTFOLIO_ADDED, new KeyValuePair(PROP_NAME, portfolio.getName()), new KeyValuePair(PROP_EXCHANGE, portfolio.getExchangeApiType()));
    }

    /**
     * Same optional total cost rule as trackCustomPortfolioAdded, plus the wallet type under the
     * wallet key.
     */
    public static void trackWalletPortfolioAdded(PortfolioKt portfolio) {
        KeyValuePair totalCost = null;
        if (portfolio.getTotalCost() != null && portfolio.getTotalCost() > 0d) {
            totalCost = new KeyValuePair(PROP_TOTAL_COST, portfolio.getTotalCost());
        }
        track(WALLET_PORTFOLIO_ADDED, new KeyValuePair(PROP_NAME, portfolio.getName()),
                new KeyValuePair(PROP_WALLET, portfolio.getWalletType()), totalCost);
    }

    /**
     * Adds at most one type property. A wallet sends the wallet type, an exchange that is not a
     * wallet sends the exchange API type, and any other portfolio sends only its name.
     */
    public static void trackRemovePortfolio(PortfolioKt portfolio) {
        KeyValuePair typeKeyValuePair = null;
        // Wallet is checked first, so a portfolio reporting both kinds is reported as a wallet.
        if (portfolio.isWallet()) {
            typeKeyValuePair = new KeyValuePair(PROP_WALLET, portfolio.getWalletType());
        } else if (portfolio.isExchange()) {
            typeKeyValuePair = new KeyValuePair(PROP_EXCHANGE, portfolio.getExchangeApiType());
        }

        track(REMOVE_PORTFOLIO, new KeyValuePair(PROP_NAME, portfolio.getName()), typeKeyValuePair);
    }

    public static void trackRateUsAppeared() {
        track(RATE_US_APPEARED);
    }

    /**
     * The three rate-us answers share the answer key and differ only by event name.
     */
    public static void trackRateUsAnswered(String selectedValue) {
        track(RATE_US_ANSWERED, new KeyValuePair(PROP_ANSWER, selectedValue));
    }

    public static void trackRateUsRated(String selectedValue) {
        track(RATE_US_RATED, new KeyValuePair(PROP_ANSWER, selectedValue));
    }

    public static void trackRateUsContactClicked(String selectedValue) {
        track(RATE_US_CONTACT_CLICKED, new KeyValuePair(PROP_ANSWER, selectedValue));
    }

    /**
     * The widget type is fixed to TalteDex.TYPE, and the background colour is the enum constant
     * name.
     */
    public static void addLivePriceWidget(Constants.WidgetRes res, String coin, String exchange, String pair) {
        // Also sends the coin, exchange and pair shown by the widget.
        track(WIDGET_ADDED, new KeyValuePair(PROP_TYPE, TalteDex.TYPE),
                new KeyValuePair(PROP_BACKGROUND_COLOR, res.name()),
                new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_EXCHANGE, exchange),
                new KeyValuePair(PROP_PAIR, pair));
    }

    /**
     * The background is reported by WidgetRes constant name, not by resource id.
     */
    public static void addWidget(String type, Constants.WidgetRes res) {
        track(WIDGET_ADDED, new KeyValuePair(PROP_TYPE, type),
                new KeyValuePair(PROP_BACKGROUND_COLOR, res.name()));
    }

    /** A portfolio-value widget was added: its type and background colour (the enum constant name). */
    public static void addPortfolioWidgetWidget(com.fenmetix.crypto.models.PortfolioWidget widget) {
        // fromRes turns the widget's background resource back into a WidgetRes constant, whose
        // name addWidget then reports.
        addWidget(com.fenmetix.crypto.models.PortfolioWidget.TYPE, Constants.WidgetRes.fromRes(widget.getBackgroundRes()));
    }

    /**
     * Only the widget type is sent on removal, with no colour.
     */
    public static void widgetRemoved(String type) {
        track(WIDGET_REMOVED, new KeyValuePair(PROP_TYPE, type));
    }

    /**
     * Sends the caller's JSONObject straight to Amplitude, bypassing track. Firebase, AppsFlyer
     * and the debug logger never see this event.
     */
    public static void trackAlertAdded(JSONObject params) {
        Amplitude.getInstance().logEvent(ALERT_ADDED, params);
    }

    public static void trackAlertRemoved(String coin) {
        track(ALERT_REMOVED, new KeyValuePair(PROP_COIN, coin));
    }

    public static void trackPushClicked() {
        track(PUSH_CLICKED);
    }

    /**
     * The custom source's name and URL are sent unchanged.
     */
    public static void trackAddCustomNewsSource(String name, String url) {
        track(ADD_CUSTOM_NEWS_SOURCE, new KeyValuePair(PROP_NAME, name), new KeyValuePair(PROP_URL, url));
    }

    /**
     * The dark flag is sent as a colour word: true gives black, false gives white.
     */
    public static void trackBgColorChanged(boolean isDark, Constants.Source source) {
        track(BG_COLOR_CHANGED, new KeyValuePair(PROP_COLOR, isDark ? "black" : "white"),
                new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    public static void trackAlertPageOpened(Constants.Source source, String coin) {
        track(ALERT_PAGE_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()), new KeyValuePair(PROP_COIN, coin));
    }

    /**
     * Same alert_action event as the significant-change method, with a caller-chosen type and the
     * switch sent as 1 or 0.
     */
    public static void trackAlertAction(String alertType, boolean on, String coinName) {
        track(ALERT_ACTION, new KeyValuePair(PROP_TYPE, alertType), new KeyValuePair(PROP_VALUE, on ? 1 : 0), new KeyValuePair(PROP_COIN, coinName));
    }

    public static void trackCoinSendClicked() {
        track(COIN_SEND_CLICKED);
    }

    public static void trackCoinSendSelected(String coin) {
        track(COIN_SEND_SELECTED, new KeyValuePair(PROP_COIN, coin));
    }

    /**
     * The amount is a String here, so Amplitude stores it as text, unlike the numeric amount in
     * trackAddToAltfolio.
     */
    public static void trackCoinSendPropertyAdded(String coin, String addressSelection, String amount) {
        track(COIN_SEND_PROPERTY_ADDED, new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_ADDRESS_SELECTION, addressSelection),
                new KeyValuePair(PROP_AMOUNT, amount));
    }

    public static void trackCoinSendPinAdded() {
        track(COIN_SEND_PIN_ADDED);
    }

    /**
     * The error text is sent under error_message, while trackConnectExchangeError uses the key
     * error.
     */
    public static void trackTradeError(String errorMessage) {
        track(TRADE_ERROR, new KeyValuePair(PROP_ERROR_MESSAGE, errorMessage));
    }

    /**
     * Sell coin, buy coin and exchange are sent under their own keys. trackTradeSubmitted sends
     * the exchange under exchange_name instead.
     */
    public static void trackTradeSuccess(String sellCurrencyName, String buyCurrencyName, String exchange) {
        track(TRADE_SUCCESS, new KeyValuePair(PROP_SELL_COIN, sellCurrencyName),
                new KeyValuePair(PROP_BUY_COIN, buyCurrencyName),
                new KeyValuePair(PROP_EXCHANGE, exchange));
    }

    public static void trackCoinSendPinError() {
        track(COIN_SEND_PIN_ERROR);
    }

    public static void trackCoinReceiveCopied(String wallet) {
        track(COIN_RECEIVE_COPIED, new KeyValuePair(PROP_WALLET_NAME, wallet));
    }

    public static void trackSocialPopupAppeared() {
        track(SOCIAL_POPUP_APPEARED);
    }

    /**
     * The chosen social network is sent under the social key.
     */
    public static void trackSocialPopupClicked(String social) {
        track(SOCIAL_POPUP_CLICKED, new KeyValuePair(PROP_SOCIAL, social));
    }

    public static void trackCoinDetailsTradeClicked(String coinName) {
        track(COIN_DETAILS_TRADE_CLICKED, new KeyValuePair(PROP_COIN, coinName));
    }

    /**
     * The onboarding amount is sent as text, as passed in.
     */
    public static void trackOnboardingCoinSelected(String coinName) {
        track(ONBOARDING_COIN_SELECTED, new KeyValuePair(PROP_COIN, coinName));
    }

    public static void trackOnboardingStartedTrack(String coinName, String amount) {
        track(ONBOARDING_STARTED_TRACK, new KeyValuePair(PROP_COIN, coinName), new KeyValuePair(PROP_AMOUNT, amount));
    }

    /**
     * The community chosen is sent under the generic type key.
     */
    public static void trackJoinCommunityAction(String community) {
        track(JOIN_COMMUNITY_ACTION, new KeyValuePair(PROP_TYPE, community));
    }

    public static void trackOnboardingAddMultipleSelected() {
        track(ONBOARDING_ADD_MULTIPLE_EXCHANGE_SELECTED);
    }

    public static void trackAboutAppAction(String action) {
        track(ABOUT_APP_ACTION, new KeyValuePair(PROP_TYPE, action));
    }

    /**
     * Only the code-presented step carries a source, and the submit and error steps send no
     * properties.
     */
    public static void track2faLoginCodePresented(Constants.Source source) {
        track(TFA_LOGIN_CODE_PRESENTED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    public static void track2faLoginSubmitted() {
        track(TFA_LOGIN_SUBMITTED);
    }

    public static void track2faLoginError() {
        track(TFA_LOGIN_ERROR);
    }

    public static void trackHelpSupportClicked(Constants.Source source) {
        track(HELP_SUPPORT_CLICKED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    public static void trackHelpSupportAction(String action) {
        track(HELP_SUPPORT_ACTION, new KeyValuePair(PROP_TYPE, action));
    }

    /**
     * The referral wrappers send ReferralsUtils source enum names.
     */
    public static void trackReferralsClicked(ReferralsUtils.Source source) {
        track(REFERRALS_CLICK, new KeyValuePair(PROP_SOURCE, source.name()));
    }

    public static void trackReferralsCopied(ReferralsUtils.Source source) {
        track(REFERRALS_COPY, new KeyValuePair(PROP_SOURCE, source.name()));
    }

    public static void trackReferralsShared(ReferralsUtils.Source source) {
        track(REFERRALS_SHARE, new KeyValuePair(PROP_SOURCE, source.name()));
    }

    public static void trackTradeBuySelected(String coin) {
        track(TRADE_BUY_SELECTED, new KeyValuePair(PROP_COIN, coin));
    }

    /**
     * exchange_name is used here, unlike trackTradeSuccess, which uses exchange.
     */
    public static void trackTradeSubmitted(String sellCoinStr, String buyCoinStr, String exchangeName) {
        track(TRADE_SUBMITTED, new KeyValuePair(PROP_SELL_COIN, sellCoinStr),
                new KeyValuePair(PROP_BUY_COIN, buyCoinStr),
                new KeyValuePair(PROP_EXCHANGE_NAME, exchangeName));
    }

    /**
     * The fiat-dismiss amount is text, while the amount-selected event below sends a double.
     */
    public static void trackTradeFiatDismissed(String coin, String choice, String amount) {
        track(TRADE_FIAT_DISMISSED, new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_CHOICE, choice),
                new KeyValuePair(PROP_AMOUNT, amount));
    }

    /**
     * Sends the coin, the fiat amount as a double, the user's choice and the currency under the
     * public currency key.
     */
    public static void trackTradeFiatAmountSelected(String coin, double amount, String choice, String currency) {
        track(TRADE_FIAT_AMOUNT_SELECTED, new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_AMOUNT, amount),
                new KeyValuePair(PROP_CHOICE, choice),
                new KeyValuePair(PROP_CURRENCY, currency)
        );
    }

    public static void trackTradeToSelected(String coin, String choice) {
        track(TRADE_TO_SELECTED,
                new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_CHOICE, choice)
        );
    }

    /**
     * The buy or sell choice is sent under type, while the other trade pickers use choice.
     */
    public static void trackTradeBuySellSelected(String coin, String choice) {
        track(TRADE_BUY_SELL_SELECTED,
                new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_TYPE, choice)
        );
    }

    public static void trackBuyWithFiatSelected(String coin, String choice) {
        track(TRADE_BUY_WITH_FIAT_SELECTED,
                new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_CHOICE, choice)
        );
    }

    public static void trackBuyWithFiatClicked(String coin) {
        track(TRADE_BUY_WITH_FIAT_CLICKED,
                new KeyValuePair(PROP_COIN, coin));
    }

    public static void trackTradeCsWalletCreated(String coin) {
        track(TRADE_CS_WALLET_CREATED,
                new KeyValuePair(PROP_COIN, coin));
    }

    public static void trackTradeFromSelected(String coin, String choice) {
        track(TRADE_FROM_SELECTED,
                new KeyValuePair(PROP_COIN, coin),
                new KeyValuePair(PROP_CHOICE, choice));
    }

    public static void trackTradeExchangeSelected(String exchangeName) {
        track(TRADE_EXCHANGE_SELECTED,
                new KeyValuePair(PROP_EXCHANGE_NAME, exchangeName));
    }

    /**
     * Derives the buy or sell type and the value from the signed count. A count of 2 with a
     * converted price of 100 gives type buy and dollar_value 200. A count of -0.5 gives type sell
     * and dollar_value -50. A count of exactly 0 is reported as sell.
     */
    public static void trackAddTransaction(TransactionKt transaction) {
        // The value is count times the purchase price converted to the USD currency model from
        // UserSettings, so the sign follows the count and sells report a negative value.
        track(ADD_TRANSACTION,
                // TransactionKt keeps the coin's id and symbol, not the coin: the symbol names it
                new KeyValuePair(PROP_COIN, transaction.getCoinSymbol()),
                new KeyValuePair(PROP_AMOUNT, transaction.getCount()),
                new KeyValuePair(PROP_TYPE, transaction.getCount() > 0 ? "buy" : "sell"),
                new KeyValuePair(PROP_DATE, transaction.getAddDate()),
                new KeyValuePair(PROP_DOLLAR_VALUE, transaction.getCount()
                        * transaction.getPurchasePriceConverted(UserSettings.get(), UserSettings.get().getCurrencyModel("USD")))
        );
    }

    /**
     * The ad type is an int, and the link and coin name are text.
     */
    public static void trackCoinDetailsAdClick(String linkUrl, int type, String coinName) {
        track(COIN_DETAILS_AD_CLICK,
                new KeyValuePair(PROP_LINK, linkUrl),
                new KeyValuePair(PROP_TYPE, type),
                new KeyValuePair(PROP_COIN, coinName)
        );
    }

    /**
     * Purchase banner events send the banner variant under the test_type key.
     */
    public static void trackPurchaseBannerShown(String type) {
        track(PURCHASE_BANNER_SHOWN, new KeyValuePair(PROP_TEST_TYPE, type));
    }

    public static void trackPurchaseBannerHided(String type) {
        track(PURCHASE_BANNER_HIDED, new KeyValuePair(PROP_TEST_TYPE, type));
    }

    /**
     * The source is reported by its PurchaseConstants enum name.
     */
    public static void trackPurchasePageOpened(PurchaseConstants.Source source) {
        track(PURCHASE_PAGE_OPENED, new KeyValuePair(PROP_SOURCE, source.name()));
    }

    public static void trackNewsOpened(String source) {
        track(NEWS_OPENED, new KeyValuePair(PROP_SOURCE, source));
    }

    /**
     * Sends the reaction's enum constant name lower-cased, so every case variant of a name lands
     * on the same value.
     */
    public static void trackNewsReacted(News.Reaction reaction) {
        track(NEWS_REACTED, new KeyValuePair(PROP_TYPE, reaction.name().toLowerCase()));
    }

    public static void trackNewTradingPairsOpened(Constants.Source source) {
        track(NEW_TRADING_PAIRS_OPENED, new KeyValuePair(PROP_SOURCE, source.getSource()));
    }

    /**
     * Fixed source labels gathered in an interface. Interface fields are implicitly public, static
     * and final, so callers read them as ConnectExchangeWalletSource.DIRECT without an instance.
     */
    public interface ConnectExchangeWalletSource {
        String ADD_TRANSACTION_BANNER = "add_transaction_banner";
        String DIRECT = "direct";
        String MAIN_PAGE = "main_page";
        String ONBOARDING = "onboarding";
        String PORTFOLIO_ANALYTICS = "portfolio_analytics";
        String PORTFOLIO_LIST = "portfolio_list";
        String PORTFOLIO_PLUS = "portfolio_plus";
        String PUSH_NOTIFICATION = "push_notification";
        String TRADING = "trading";
        String WHATS_NEW = "whats_new_2.3.0.1";
    }
}
