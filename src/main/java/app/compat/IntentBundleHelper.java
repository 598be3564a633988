/*
 * Groups two kinds of API 33 calls. The first four methods build line-break configuration and
 * boring single-line layouts using the newer overloads that take text direction and fallback line
 * spacing; BoringLayoutApi33Helper forwards to them. The remaining getters each read one
 * Parcelable extra under one fixed key with the class-checked getParcelable overloads. The sender
 * must have used the same key, and each getter yields null when the key is absent or holds another
 * type.
 */
package app.compat;

import android.content.Intent;
import android.graphics.text.LineBreakConfig;
import android.net.Uri;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import com.fenmetix.crypto.coin_details.insights.Insight;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel;
import com.fenmetix.crypto.home.old_home.filters.model.FilterPageType;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.ActionPortfolioModel;
import com.fenmetix.crypto.models_kt.ExchangePrice;
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType;
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel;
import com.fenmetix.crypto.notification.NotificationPermissionType;
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio;
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader;
import com.fenmetix.crypto.stories.StoryModel;

import java.util.ArrayList;

public abstract class IntentBundleHelper {
    public static final LineBreakConfig.Builder newLineBreakConfigBuilder() {
        // Callers fill in style fields and call build(), and the resulting config goes to
        // setLineBreakConfig.
        return new LineBreakConfig.Builder();
    }

    public static final void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static final BoringLayout.Metrics isBoring(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDir) {
        // The true argument measures with fallback line spacing, and null metrics lets the
        // platform allocate a fresh object. The result is null when the text needs a full
        // StaticLayout.
        return BoringLayout.isBoring(charSequence, textPaint, textDir, true, null);
    }

    public static final BoringLayout createBoringLayout(
            CharSequence charSequence,
            TextPaint textPaint,
            int width,
            Layout.Alignment alignment,
            float spacingMult,
            float spacingAdd,
            BoringLayout.Metrics metrics,
            boolean includePad,
            boolean useFallbackLineSpacing,
            TextUtils.TruncateAt ellipsize,
            int ellipsizedWidth
    ) {
        // The platform constructor expects the fallback flag last, after ellipsizedWidth, so it is
        // moved from its place in this method's parameter list.
        return new BoringLayout(
                charSequence,
                textPaint,
                width,
                alignment,
                spacingMult,
                spacingAdd,
                metrics,
                includePad,
                ellipsize,
                ellipsizedWidth,
                useFallbackLineSpacing
        );
    }

    public static Object getExchangePriceExtra(Intent intent) {
        // Intent extras use the typed getParcelableExtra overload, so a missing or mistyped extra
        // gives null instead of a cast failure.
        return intent.getParcelableExtra("EXTRA_EXCHANGE_PRICE", ExchangePrice.class);
    }

    public static Object getPortfolioSelectionTypeExtra(Intent intent) {
        // Same key as getPortfolioSelectionType, which reads it from a Bundle instead of an
        // Intent.
        return intent.getParcelableExtra("extra_key_portfolio_selection_type", PortfolioSelectionType.class);
    }

    public static Object getActionPortfolioModel(Intent intent) {
        return intent.getParcelableExtra("ACTION_DEFI_MODEL", ActionPortfolioModel.class);
    }

    public static Object getConnectionPortfolio(Bundle bundle) {
        return bundle.getParcelable("EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio.class);
    }

    public static Object getCurrencyLoader(Intent intent) {
        return intent.getParcelableExtra("EXTRA_KEY_CURRENCY_LOADER", CurrencyLoader.class);
    }

    public static Object getAlertModelExtra(Intent intent) {
        // The same key serves both creating and editing an alert.
        return intent.getParcelableExtra("extra_create_edit_alert_model", AlertModel.class);
    }

    public static Object getProtocolDetailsIntentModel(Bundle bundle) {
        return bundle.getParcelable("extra_key_protocols", ProtocolDetailsIntentModel.class);
    }

    public static Object getNotificationPermissionType(Bundle bundle) {
        return bundle.getParcelable("EXTRA_SCREEN_TYPE", NotificationPermissionType.class);
    }

    public static Object getNftCollectionInfo(Bundle bundle) {
        return bundle.getParcelable("nft_collection_info", NFTCollectionInfoModel.class);
    }

    public static ArrayList getInsightsExtra(Intent intent) {
        // Returns the whole list typed to Insight, or null if absent. The single-item getInsight
        // reads a different key.
        return intent.getParcelableArrayListExtra("INSIGHTS_EXTRA", Insight.class);
    }

    public static Object getExtraCoin(Bundle bundle) {
        // Coin objects are read under three distinct keys (EXTRA_COIN, KEY_COIN and coin), so each
        // reader must use the key its producer wrote.
        return bundle.getParcelable("EXTRA_COIN", Coin.class);
    }

    public static Object getKeyCoin(Bundle bundle) {
        return bundle.getParcelable("KEY_COIN", Coin.class);
    }

    public static Object getNftAssetsFilterType(Bundle bundle) {
        return bundle.getParcelable("EXTRA_KEY_ASSET_TYPE", NFTAssetsFilterType.class);
    }

    public static Object getInsight(Bundle bundle) {
        return bundle.getParcelable("BUNDLE_INSIGHT", Insight.class);
    }

    public static Object getPortfolioSelectionType(Bundle bundle) {
        return bundle.getParcelable("extra_key_portfolio_selection_type", PortfolioSelectionType.class);
    }

    public static Object getSelectedPortfolioSelectionType(Bundle bundle) {
        // A separate key from extra_key_portfolio_selection_type, so the current and the selected
        // type can travel in one Bundle.
        return bundle.getParcelable("extra_key_selected_portfolio_selection_type", PortfolioSelectionType.class);
    }

    public static Object getProfilePictureUri(Bundle bundle) {
        // The key is the one defined by the googleid identity library for a credential's profile
        // picture Uri.
        return bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }

    public static Object getFilterPageType(Bundle bundle) {
        return bundle.getParcelable("extra_key_filter_page_type", FilterPageType.class);
    }

    public static Object getCoin(Bundle bundle) {
        return bundle.getParcelable("coin", Coin.class);
    }

    public static ArrayList getStories(Bundle bundle) {
        // The story list is read under the plain key stories, and is null when absent.
        return bundle.getParcelableArrayList("stories", StoryModel.class);
    }
}
