package app.media2;

import app.values.CoinPropertyUtils;

public abstract class ToggleStateBase extends CoinPropertyUtils {
    public ToggleStateBase() {
    }
}
