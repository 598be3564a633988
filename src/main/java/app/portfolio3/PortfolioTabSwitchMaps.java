/*
 * Empty abstract class with no members, so nothing can instantiate it.
 */
package app.portfolio3;

public abstract /* synthetic */ class PortfolioTabSwitchMaps {
}
