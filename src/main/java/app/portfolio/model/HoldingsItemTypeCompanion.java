/*
 * Empty type instantiated once as PortfolioItemType's static Companion field.
 */
package app.portfolio.model;

public final class HoldingsItemTypeCompanion {
}
