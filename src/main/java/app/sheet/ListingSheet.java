/*
 * Adds nothing to EditPortfolioViewModel, so it behaves exactly as its parent class.
 */
package app.sheet;

import portfolio.edit.EditPortfolioViewModel;

public final class ListingSheet extends EditPortfolioViewModel {
}
