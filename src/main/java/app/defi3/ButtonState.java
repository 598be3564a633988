/*
 * Action-button states, each with an enabled flag that starts true only for Connect. The flag can
 * be changed, and every user of the constant shares the change.
 */
package app.defi3;

public enum ButtonState {
    SelectFromCoin(false), SelectToCoin(false), AddAmount(false), Insufficient(false), Connect(true), Approve(false), Approving(
            false), Review(false);

    private boolean enabled;

    ButtonState(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
