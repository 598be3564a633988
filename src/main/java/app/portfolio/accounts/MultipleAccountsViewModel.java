/*
 * Keeps the account models for a multi-account connection and exposes their distinct available
 * types. Each View field is the same LiveData object as its source, not a read-only copy.
 */
package app.portfolio.accounts;

import app.holders.BaseViewModel;
import app.mapping.CurrencyIntentFactory;


import androidx.lifecycle.MutableLiveData;

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio;
import com.fenmetix.crypto.portfolio.connection.multi_accounts.model.MultipleAccountModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class MultipleAccountsViewModel extends BaseViewModel {

    public final CurrencyIntentFactory repository;
    public final MutableLiveData availableAccounts = new MutableLiveData();
    public final MutableLiveData availableAccountsView = availableAccounts;
    public final MutableLiveData selectedTypes = new MutableLiveData();
    public final MutableLiveData selectedTypesView = selectedTypes;
    public ConnectionPortfolio connectionPortfolio;
    /**
     * Source read by getAvailableAccountTypes; it is filled from outside this class.
     */
    public final ArrayList<MultipleAccountModel> accountModels = new ArrayList<>();

    public MultipleAccountsViewModel(CurrencyIntentFactory repository) {
        this.repository = repository;
    }

    // Distinct types of the accounts that are available.
    public final List getAvailableAccountTypes() {
        // The first pass keeps only models whose getAvailable() is true, so an empty accountModels
        // gives an empty result.
        ArrayList<MultipleAccountModel> available = new ArrayList<>();
        for (MultipleAccountModel model : accountModels) {
            if (model.getAvailable()) {
                available.add(model);
            }
        }
        ArrayList types = new ArrayList<>(available.size());
        for (MultipleAccountModel model : available) {
            types.add(model.getType());
        }
        // LinkedHashSet drops repeats but keeps first-seen order, so types [A, B, A] come back as
        // [A, B].
        return new ArrayList<>(new LinkedHashSet<>(types));
    }
}
