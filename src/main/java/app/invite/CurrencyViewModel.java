/*
 * View model holding one untyped MutableLiveData for observers and writers.
 */
package app.invite;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;

public final class CurrencyViewModel extends BaseViewModel {

    public final MutableLiveData liveData = new MutableLiveData();
}
