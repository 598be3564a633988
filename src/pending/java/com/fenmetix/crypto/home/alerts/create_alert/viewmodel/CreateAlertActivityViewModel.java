/*
 * View model step that decides, from the alert type, whether the current CreateOrEditAlertModel
 * can move on or whether a missing choice must be made first, and reports the outcome through
 * three LiveValue outputs.
 */
package com.fenmetix.crypto.home.alerts.create_alert.viewmodel;

import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel;
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader;
import com.fenmetix.crypto.select_currency.currency_loader.CurrencyLoader;
import com.walletconnect.AlertType;
import com.walletconnect.BaseViewModel;
import com.walletconnect.LiveValue;

public final class CreateAlertActivityViewModel extends BaseViewModel {
    public final LiveValue<CreateOrEditAlertModel> modelLiveData = new LiveValue<>();
    public final LiveValue<CurrencyLoader> currencyLoaderLiveData = new LiveValue<>();
    public final LiveValue<String> messageLiveData = new LiveValue<>();
    /**
     * Must be set before dispatchNextStep is called; while it is null, that method returns at
     * once.
     */
    public CreateOrEditAlertModel model;

    /**
     * Checks the alert type and either passes the model on or asks for the missing selection first.
     * */
    public final void dispatchNextStep() {
        if (model == null) return;
        // alertType must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (model.alertType) {
            case NftFloorPrice:
                if(model.needsSelection) {
                    if(model.nftCollection != null) {
                        modelLiveData.update(model);
                    }else {
                        // With no collection chosen, the model is not passed on; only the model's
                        // message is posted.
                        messageLiveData.post(model.nftCollectionMessage);
                    }
                }else modelLiveData.update(model);
                break;
            case PriceLimit:
            case Volume:
                if(model.needsSelection) {
                    if(model.currency != null) { modelLiveData.update(model); }
                    else currencyLoaderLiveData.post(new CurrenciesBaseListLoader());
                } else modelLiveData.update(model);
                break;
            case TotalMarketCap:
                // Market-cap alerts need no selection, so the model always passes on.
                modelLiveData.update(model);
                break;
        }
    }
}
