package com.fenmetix.crypto.usergoal.viewmodel;

import com.walletconnect.s26;
import com.walletconnect.t46;
import com.walletconnect.tr8;
import com.walletconnect.yk6;
import com.walletconnect.yn0;

/**
 * Holds the raw prediction input and the predicted price. predictionState is the same object as
 * predictionLiveData.
 */
public final class SetUpLorreVikPredictViewModel extends yn0 {
    public final s26 dispatcher;
    public final t46 repository;
    public Double predictedPrice;
    public String predictionInput;
    public final tr8<String> predictionLiveData = new tr8<>();
    public final tr8 predictionState = predictionLiveData;

    public SetUpLorreVikPredictViewModel(s26 dispatcher, t46 repository) {
        yk6.i(dispatcher, "dispatcher");
        yk6.i(repository, "repository");
        this.dispatcher = dispatcher;
        this.repository = repository;
    }
}
