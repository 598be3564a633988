package app.portfolio.model;

/**
 * Empty holder exposed as PortfolioItemType2.Companion (the enum names it); it declares no members.
 */
public final class PortfolioItemType2Companion {
}
