package app.news;

import app.analytics.AnalyticsParam;
import app.analytics.AnalyticsTracker;
import app.analytics.AppPreferences;
import app.portfolio.adapters.MarketCardAdapter;
import app.ui.items.MultipleAccountsAdapter;
import app.ui.misc.ReceiveTooltip;
import app.earn.adapter.EarnPoolAdapter;
import app.earn.adapter.GradientTitleAdapter;
import app.json.JsonParser;
import app.session.InstallationInfo;

import analytics.model.PortfolioAnalytics;

import com.fenmetix.crypto.base.gson.DefaultValueTypeAdapterFactory;
import com.fenmetix.crypto.base.gson.GsonDateDeserializer;
import com.fenmetix.crypto.portfolio_analytics.gson.PortfolioAnalyticsDTODeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import okhttp3.OkHttpClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Cases 0, 15 and 19 (a news screenshot's event, the swap review's premium event, a plain OkHttpClient)
// are built by nothing. Cases 7 and 8 (the notification permission's answer) run from
// NotificationPermissionFragment's permission launcher. Cases 6 and 23 (the copy tooltip and the multiple-accounts
// adapter) are the lazies of DiscoverDetailsFragment/PortfolioReceiveFragment and MultipleAccountsFragment.
// Cases 1-4, 13, 14, 20 and 21 (Gson builders, the earn adapters, ai_dismissed) are built by nothing. The cases whose
// callers are not in the build are in DialogIcon.2.java (pending).
/**
 * Each caseIndex selects one parameterless action or factory. Cases run only for their side effect
 * and return Unit.
 */
public final class DialogIcon implements Function0<Object> {
    public final int caseIndex;

    public DialogIcon(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        final Unit unit = Unit.INSTANCE;
        switch(this.caseIndex) {
            case 0:
                AnalyticsTracker.INSTANCE.trackScreenshotTaken("news", null, null, null, null);
                return unit;
            case 15:
                AnalyticsTracker.INSTANCE.dispatchEvent("swap_premium_clicked", false, true, false, new AnalyticsParam("premium_source", "review"));
                return unit;
            case 19:
                final OkHttpClient okHttpClient = new OkHttpClient();
                return okHttpClient;
            case 7:
                // Same event helper as case 8; only the event name differs.
                AnalyticsTracker.INSTANCE.dispatchEvent("notifications_enabled", true, true, false);
                return unit;

            case 8:
                AnalyticsTracker.INSTANCE.dispatchEvent("notifications_denied", true, true, false);
                // Besides tracking the denial, passes false for
                // key_should_sdk_notification_permission to AppPreferences.preferences.
                AppPreferences.INSTANCE.preferences().edit().putBoolean("key_should_sdk_notification_permission", false).apply();
                return unit;

            case 6:
                final ReceiveTooltip receiveTooltip = new ReceiveTooltip();
                return receiveTooltip;

            case 23:
                final MultipleAccountsAdapter multipleAccountsAdapter = new MultipleAccountsAdapter();
                return multipleAccountsAdapter;

            case 10:
                final MarketCardAdapter marketCardAdapter = new MarketCardAdapter();
                return marketCardAdapter;

            case 1:
                // Only reads InstallationInfo.INSTANCE, which makes the JVM initialise that class.
                final InstallationInfo installationInfo = InstallationInfo.INSTANCE;
                return unit;
            case 2:
                final Gson gson = new Gson();
                return gson;
            case 3:
                // Date values go through GsonDateDeserializer, and DefaultValueTypeAdapterFactory
                // is added before building.
                final GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Date.class, GsonDateDeserializer.INSTANCE);
                builder.registerTypeAdapterFactory(new DefaultValueTypeAdapterFactory());
                return builder.create();

            case 4:
                // Builds from JsonParser.getGson() rather than an empty builder, and the
                // deserializer is handed that shared parser too.
                final Gson defaultGson = JsonParser.getGson();
                final GsonBuilder builder2 = defaultGson.newBuilder();
                builder2.registerTypeAdapter(PortfolioAnalytics.class, new PortfolioAnalyticsDTODeserializer(JsonParser.getGson()));
                return builder2.create();

            case 13:
                final GradientTitleAdapter gradientTitleAdapter = new GradientTitleAdapter();
                return gradientTitleAdapter;

            case 14:
                final EarnPoolAdapter earnPoolAdapter = new EarnPoolAdapter();
                return earnPoolAdapter;

            case 20:
                // The only branch that returns null, so callers using index 20 must not expect
                // Unit.
                return null;

            case 21:
                AnalyticsTracker.INSTANCE.dispatchEvent("ai_dismissed", false, true, false);
                return unit;

            default:
                return unit;
        }
    }
}
