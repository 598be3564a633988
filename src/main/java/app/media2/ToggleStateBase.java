package app.media2;

import app.values.CoinPropertyUtils;

public abstract class ToggleStateBase {
    public ToggleStateBase() {
    }
}
