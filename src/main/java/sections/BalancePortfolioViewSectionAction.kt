package sections

/**
 * Missing from the first commit; written from its one caller (PortfolioFragmentAction kind 2, a lazy initializer of the
 * Portfolio page): the balance section's action, holding the callback its actions are handed to
 * (PortfolioFragmentConsumer kind 6: reset, profit, percent, chart range, alert settings, receive, swap, earn).
 */
class BalancePortfolioViewSectionAction(val callback: (Any?) -> Unit)
