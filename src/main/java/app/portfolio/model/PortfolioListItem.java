/*
 * Marker interface that declares no methods, so implementing it adds no obligations.
 */
package app.portfolio.model;

public interface PortfolioListItem {
}
