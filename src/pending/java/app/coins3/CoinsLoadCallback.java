package app.coins3;

import app.types.Unit;

import app.collections.CollectionsKt;
import app.collections.CollectionsKt2;

import app.tasks2.TaskRunnable;

import androidx.lifecycle.K_2;

import app.functions.Function1;

import app.ads2.Config;

import ads.actions.AppGlobals;

import app.coins.sync.PortfolioCallbackBase;

import app.coroutines.Continuation2;

import app.valdania.viewmodel.ErrorNotifier;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.portfolio.flow.NewsViewModel;

import app.home.coins.AppConfig2;

import home.model.NewHomeCoinModel;

public final class CoinsLoadCallback extends PortfolioCallbackBase {

    // 0: currency list loader with a listener, otherwise: home coins view model with a continuation.
    public final int variant;
    public final Object owner;
    public final Object receiver;

    public CoinsLoadCallback(int variant, Object owner, Object receiver) {
        super(7);
        this.variant = variant;
        this.owner = owner;
        this.receiver = receiver;
    }

    private final void logError(String s) {
    }

    @Override  // app.coins.sync.PortfolioCallbackBase
    public final void onError(String s) {
        switch(this.variant) {
            case 0: {
                return;
            }
            default: {
                NewsViewModel newsViewModel = (NewsViewModel)this.owner;
                ErrorNotifier.showError(s, newsViewModel.errorLiveData);
                newsViewModel.showAllLiveData.l(Boolean.TRUE);
                newsViewModel.loadingLiveData.l(Boolean.FALSE);
                ((Continuation2)this.receiver).resumeWith(Unit.INSTANCE);
            }
        }
    }

    @Override  // app.coins.sync.PortfolioCallbackBase
    public final void onNewsLoaded(ArrayList coins) {
        switch(this.variant) {
            case 0: {
                CurrenciesBaseListLoader loader = (CurrenciesBaseListLoader)this.owner;
                if(loader.canceled) {
                    return;
                }
                ((Function1)this.receiver).invoke(coins);
                return;
            }
            default: {
                TaskRunnable taskRunnable = AppConfig2.taskRunnable;
                AppConfig2.lastUpdateMillis = System.currentTimeMillis();
                if(!coins.isEmpty()) {
                    ((NewsViewModel)this.owner).showAllLiveData.l(Boolean.FALSE);
                }
                ((NewsViewModel)this.owner).loadingLiveData.l(Boolean.FALSE);
                NewsViewModel newsViewModel = (NewsViewModel)this.owner;
                if(!newsViewModel.isFetchingCoins) {
                    K_2 dominanceLiveData = ((NewsViewModel)this.owner).dominanceLiveData;
                    Iterable coinsIterable = coins;
                    Collection coinModels = new ArrayList(CollectionsKt.sizeOrDefault(coinsIterable, 10));
                    int index = 0;
                    for(Object coinObject: coinsIterable) {
                        int nextIndex = index + 1;
                        if(index < 0) {
                            CollectionsKt2.throwIndexOverflow();
                        }
                        Coin coin = (Coin)coinObject;
                        coinModels.add(new NewHomeCoinModel(coin, ((NewsViewModel)this.owner).currencySettings.getCurrencySymbol(), index == coins.size() - 1));
                        index = nextIndex;
                    }
                    dominanceLiveData.l(((List)coinModels));
                }
                newsViewModel.isFetchingCoins = false;
                Config config = AppGlobals.currentConfig;
                ((NewsViewModel)this.owner).loadCoinPrices((config == null ? null : config.listAdCoinArray), coins);
                ((Continuation2)this.receiver).resumeWith(Unit.INSTANCE);
            }
        }
    }
}
