/*
 * Final class with no members beyond the implicit default constructor.
 */
package app.portfolio.model;

public final class PortfolioListPlaceholder {
}
