package loyalty.quests;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;

import app.util4.InputValidator;

/**
 * Keeps the InputValidator given at construction as repository; liveData is never reassigned.
 */
public final class PortfolioViewModel extends BaseViewModel {
    public final InputValidator repository;
    public final N_2 liveData = new N_2();

    public PortfolioViewModel(InputValidator inputValidator) {
        this.repository = inputValidator;
    }
}
