/*
 * Two kinds, TRENDING and COIN, with the integer type codes 0 and 1, plus a Companion instance.
 */
package app.defi3;

public enum CoinCalcViewModel {
    TRENDING(0), COIN(1);

    public static final CoinCalcViewModelCompanion Companion = new CoinCalcViewModelCompanion();
    private final int type;

    CoinCalcViewModel(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
