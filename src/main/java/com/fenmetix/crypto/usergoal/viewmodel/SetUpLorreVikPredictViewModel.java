/*
 * Holds a dispatcher provider, a repository and the prediction being set up; predictedPrice and
 * predictionInput start null and are set from outside, since they are public.
 */
package com.fenmetix.crypto.usergoal.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;
import app.holders.DispatcherProvider;
import kotlin.jvm.internal.Intrinsics;
import usergoal.LorreVikRepository;

public final class SetUpLorreVikPredictViewModel extends BaseViewModel {
    public final DispatcherProvider dispatcher;
    public final LorreVikRepository repository;
    public Double predictedPrice;
    public String predictionInput;
    public final MutableLiveData<String> predictionLiveData = new MutableLiveData<>();
    /**
     * Points to the same object as predictionLiveData, so values set through either name reach the
     * same observers.
     */
    public final MutableLiveData<String> predictionState = predictionLiveData;

    public SetUpLorreVikPredictViewModel(DispatcherProvider dispatcher, LorreVikRepository repository) {
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.dispatcher = dispatcher;
        this.repository = repository;
    }
}
