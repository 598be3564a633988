package app.invite;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;

/**
 * View model holding one final holder instance, created with the model.
 */
public final class CurrencyViewModel extends BaseViewModel {

    public final N_2 liveData = new N_2();
}
