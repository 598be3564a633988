/*
 * Holds the state of a two-option purchase screen: the primary and secondary plan options, the
 * purchase button title and the terms text, each held in LiveData. Callers fill the plan LiveData
 * and set isPrimarySelected, then call applySelectedPlan. That method reads the chosen option,
 * stores its ProductDetails in productDetails and posts its button title and terms text to the
 * matching LiveData.
 */
package app.billing2;

import app.holders.BaseViewModel;
import app.repository.AlertRepository;
import app.upgrade.UpgradePlanOptionModel;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.ProductDetails;

public final class PurchaseViewModel extends BaseViewModel {

    /**
     * Stays null until applySelectedPlan finds a non-null option for the current selection, and
     * keeps its old value when none is found.
     */
    public ProductDetails productDetails;

    public final AlertRepository repository;

    /**
     * Each pair of fields, such as primaryPlanLiveData and primaryPlan, refers to the same
     * MutableLiveData instance, so writing through either name is seen through both.
     */
    public final MutableLiveData primaryPlanLiveData;

    public final MutableLiveData primaryPlan;

    public final MutableLiveData secondaryPlanLiveData;

    public final MutableLiveData secondaryPlan;

    public final MutableLiveData buttonTitleLiveData;

    public final MutableLiveData buttonTitle;

    public final MutableLiveData termsTextLiveData;

    public final MutableLiveData termsText;

    /**
     * Defaults to true, so applySelectedPlan reads the primary option until a caller flips this
     * flag.
     */
    public boolean isPrimarySelected;

    public PurchaseViewModel(AlertRepository alertRepository) {
        super();
        this.repository = alertRepository;
        MutableLiveData primary = new MutableLiveData();
        this.primaryPlanLiveData = primary;
        this.primaryPlan = primary;
        MutableLiveData secondary = new MutableLiveData();
        this.secondaryPlanLiveData = secondary;
        this.secondaryPlan = secondary;
        MutableLiveData title = new MutableLiveData();
        this.buttonTitleLiveData = title;
        this.buttonTitle = title;
        MutableLiveData terms = new MutableLiveData();
        this.termsTextLiveData = terms;
        this.termsText = terms;
        this.isPrimarySelected = true;
    }

    // Publishes the details of the currently selected plan option.
    public final void applySelectedPlan() {
        UpgradePlanOptionModel upgradePlanOptionModel;
        // The flag picks which plan LiveData to read, and the other option is ignored.
        if (this.isPrimarySelected) {
            upgradePlanOptionModel = (UpgradePlanOptionModel) this.primaryPlanLiveData.getValue();
            // With no option posted yet, the method returns before touching productDetails or the
            // text LiveData, so the screen keeps its previous values.
            if (upgradePlanOptionModel == null) {
                return;
            }
        } else {
            upgradePlanOptionModel = (UpgradePlanOptionModel) this.secondaryPlanLiveData.getValue();
            if (upgradePlanOptionModel == null) {
                return;
            }
        }
        // productDetails is assigned at once, but the two postValue calls below reach observers
        // later on the main thread, so for a moment productDetails can be ahead of the visible
        // text.
        this.productDetails = upgradePlanOptionModel.productDetails;
        this.buttonTitleLiveData.postValue(upgradePlanOptionModel.buttonTitle);
        this.termsTextLiveData.postValue(upgradePlanOptionModel.termsText);
    }
}
