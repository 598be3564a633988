package app.media2;

import app.values.CoinPropertyUtils;

public abstract class LoadingStateBase extends CoinPropertyUtils {
    public LoadingStateBase() {
    }
}
