/*
 * Holds the state of a portfolio action screen: the chosen portfolio, the wallet session and
 * pairing, and the transaction details. It also has two LiveData fields that observers watch for
 * loading and errors. Only the package manager is fixed at construction.
 */
package app.defi4;

import android.content.pm.PackageManager;

import androidx.lifecycle.MutableLiveData;

import com.fenmetix.crypto.models_kt.ActionPortfolioModel;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.valtatix.android.Core;
import com.valtatix.sign.client.Sign;

import app.holders.BaseViewModel;

public final class ActionPortfolioState extends BaseViewModel {
    public ActionPortfolioModel actionPortfolio;
    public final PackageManager packageManager;
    public Sign.Model.Session session;
    public Core.Model.Pairing pairing;
    public final MutableLiveData loadingState = new MutableLiveData();
    public final MutableLiveData errorState = new MutableLiveData();
    public DefiTransactionDetails transactionDetails;

    public ActionPortfolioState(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
