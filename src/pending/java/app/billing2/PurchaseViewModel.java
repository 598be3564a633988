package app.billing2;

import app.holders.BaseViewModel;
import app.repository.AlertRepository;
import app.upgrade.UpgradePlanOptionModel;

import androidx.lifecycle.N_2;

import com.android.billingclient.api.t_2;

public final class PurchaseViewModel extends BaseViewModel {

    public t_2 productDetails;

    public final AlertRepository repository;

    /**
     * Each LiveData is stored under two field names that refer to the same object; posting through
     * one is seen through the other.
     */
    public final N_2 primaryPlanLiveData;

    public final N_2 primaryPlan;

    public final N_2 secondaryPlanLiveData;

    public final N_2 secondaryPlan;

    public final N_2 buttonTitleLiveData;

    public final N_2 buttonTitle;

    public final N_2 termsTextLiveData;

    public final N_2 termsText;

    public boolean isPrimarySelected;

    public PurchaseViewModel(AlertRepository alertRepository) {
        super();
        this.repository = alertRepository;
        N_2 primary = new N_2();
        this.primaryPlanLiveData = primary;
        this.primaryPlan = primary;
        N_2 secondary = new N_2();
        this.secondaryPlanLiveData = secondary;
        this.secondaryPlan = secondary;
        N_2 title = new N_2();
        this.buttonTitleLiveData = title;
        this.buttonTitle = title;
        N_2 terms = new N_2();
        this.termsTextLiveData = terms;
        this.termsText = terms;
        // The primary plan starts out selected.
        this.isPrimarySelected = true;
    }

    // Publishes the details of the currently selected plan option.
    public final void applySelectedPlan() {
        // Nothing is published until the selected plan has a value, so a call made before plans
        // load leaves the product, title and terms unchanged.
        UpgradePlanOptionModel upgradePlanOptionModel;
        if (this.isPrimarySelected) {
            upgradePlanOptionModel = (UpgradePlanOptionModel) this.primaryPlanLiveData.d();
            if (upgradePlanOptionModel == null) {
                return;
            }
        } else {
            upgradePlanOptionModel = (UpgradePlanOptionModel) this.secondaryPlanLiveData.d();
            if (upgradePlanOptionModel == null) {
                return;
            }
        }
        // The stored product details always follow the published button title and terms text.
        this.productDetails = upgradePlanOptionModel.productDetails;
        this.buttonTitleLiveData.l(upgradePlanOptionModel.buttonTitle);
        this.termsTextLiveData.l(upgradePlanOptionModel.termsText);
    }
}
