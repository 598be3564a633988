package app.defi3;

/**
 * The companion object of the DeFi coin row kinds ({@link CoinCalcViewModel#Companion}); nothing calls a member of it.
 */
public final class CoinCalcViewModelCompanion {
}
