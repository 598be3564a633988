package action

/**
 * What a coin's action button leads to (app.portfolio.action: Buy, Sell, Swap, Earn): those
 * subclasses extend it with no arguments and name it in their toString.
 */
abstract class CoinAction
