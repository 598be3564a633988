package analytics;

import com.fenmetix.crypto.models.Coin;

/** Display preferences read by the models; app.analytics.AppPreferences holds them. */
public final class AppPreferences {

    private AppPreferences() {
    }

    /** A coin is drawn in its own colour when it has one (not the default orange). */
    public static boolean shouldUseCoinColor(Coin coin) {
        return app.analytics.AppPreferences.shouldUseCoinColor(coin);
    }
}
