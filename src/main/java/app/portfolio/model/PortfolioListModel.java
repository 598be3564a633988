/*
 * Abstract class with no members; it cannot be instantiated directly.
 */
package app.portfolio.model;

public abstract class PortfolioListModel {
}
