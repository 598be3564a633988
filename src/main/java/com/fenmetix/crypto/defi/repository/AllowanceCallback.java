package com.fenmetix.crypto.defi.repository;

import app.defi.repository.DefiRepository;
import app.defi3.DefiApproveAllowanceModel;
import app.swap.dto.DefiApproveAllowanceRequestDTO;
import defi.dto.DefiApproveAllowanceDTO;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import net.api.ResponseCallback;

import java.math.BigDecimal;

/**
 * Builds a DefiApproveAllowanceModel from the allowance response; request supplies the token name.
 */
public final class AllowanceCallback extends ResponseCallback {

    public final Continuation<DefiApproveAllowanceModel> callback;
    public final DefiApproveAllowanceRequestDTO request;
    public final DefiRepository repository;

    public AllowanceCallback(Continuation<? super DefiApproveAllowanceModel> callback,
                             DefiRepository repository,
                             DefiApproveAllowanceRequestDTO request) {
        this.callback = (Continuation<DefiApproveAllowanceModel>) callback;
        this.repository = repository;
        this.request = request;
    }

    // Callback
    @Override
    public void onError(String expc) {
        // The request failed: the caller resumes with the failure's message.
        callback.resumeWith(ResultKt.createFailure(new Exception(expc)));
    }

    @Override
    public void onResponse(String response) {
        try {
            DefiApproveAllowanceDTO getAllowanceDTO = repository.getGson().fromJson(response, DefiApproveAllowanceDTO.class);

            String tokenName = request.getContractToApprove();
            // Falls back to the coin id when there is no contract address.
            if (tokenName == null) {
                tokenName = request.getCoinId();
            }

            BigDecimal allowance = getAllowanceDTO.getAmount();
            Boolean approved = getAllowanceDTO.getPending();
            // A null allowance becomes 0 and a null approved flag becomes false, so the model never
            // receives either as null.
            DefiApproveAllowanceModel defiDetailModel = new DefiApproveAllowanceModel(allowance == null ? new BigDecimal(0.0) : allowance,
                    getAllowanceDTO.getContractAddress(), approved != null ? approved.booleanValue() : false,
                    getAllowanceDTO.getTxHash(), tokenName);

            callback.resumeWith(defiDetailModel);
        } catch (Exception exception) {
            String expc = exception.getLocalizedMessage();
            callback.resumeWith(ResultKt.createFailure(new Exception(expc == null ? null : expc)));
        }
    }
}
