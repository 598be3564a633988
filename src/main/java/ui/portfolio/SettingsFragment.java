/*
 * An empty subclass adding only a no-argument constructor to EditPortfolioViewModel.
 */
package ui.portfolio;

import portfolio.edit.EditPortfolioViewModel;

public final class SettingsFragment extends EditPortfolioViewModel {

    public SettingsFragment() {

    }

}
