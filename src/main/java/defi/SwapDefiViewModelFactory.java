/*
 * Builds the swap view model from the values given to its constructor: the application, cache
 * path, exchange, buy flag and coin.
 */
package defi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.TradingExchange;

/** Makes SwapDefiActivity's view model from the screen's extras (the exchange, buy flag, coin) and its cache folder. */
public final class SwapDefiViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final String cachePath;
    private final TradingExchange exchange;
    private final boolean isBuy;
    private final Coin coin;

    public SwapDefiViewModelFactory(Application application, String cachePath, TradingExchange exchange, boolean isBuy, Coin coin) {
        this.application = application;
        this.cachePath = cachePath;
        this.exchange = exchange;
        this.isBuy = isBuy;
        this.coin = coin;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Builds a new SwapDefiViewModel whatever class is asked for, and the unchecked cast lets
        // it through. The provider is therefore expected to request only that class.
        return (T) new SwapDefiViewModel(application, cachePath, exchange, isBuy, coin);
    }
}
