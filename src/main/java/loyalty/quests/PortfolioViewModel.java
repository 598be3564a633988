/*
 * Holds an InputValidator given at construction and a LiveData field for observers; it has no
 * behaviour beyond storing them.
 */
package loyalty.quests;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;

import app.util4.InputValidator;

public final class PortfolioViewModel extends BaseViewModel {
    public final InputValidator repository;
    public final MutableLiveData liveData = new MutableLiveData();

    public PortfolioViewModel(InputValidator inputValidator) {
        this.repository = inputValidator;
    }
}
