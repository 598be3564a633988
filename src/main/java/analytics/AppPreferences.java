package analytics;

import com.fenmetix.crypto.models.Coin;

/** Display preferences read by the models. */
public final class AppPreferences {

    private AppPreferences() {
    }

    /** A coin is drawn in its own colour when it has one (not the default orange). */
    public static boolean shouldUseCoinColor(Coin coin) {
        return coin.hasColor();
    }
}
