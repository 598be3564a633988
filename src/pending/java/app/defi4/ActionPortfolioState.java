package app.defi4;

import android.content.pm.PackageManager;

import androidx.lifecycle.N_2;

import com.fenmetix.crypto.models_kt.ActionPortfolioModel;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.valtatix.android.Core;
import com.valtatix.sign.client.Sign;

import app.holders.BaseViewModel;

/**
 * Only packageManager is fixed at construction; portfolio, session, pairing and transaction
 * details start null and may be assigned later.
 */
public final class ActionPortfolioState extends BaseViewModel {
    public ActionPortfolioModel actionPortfolio;
    public final PackageManager packageManager;
    public Sign.Model.Session session;
    public Core.Model.Pairing pairing;
    public final N_2 loadingState = new N_2();
    public final N_2 errorState = new N_2();
    public DefiTransactionDetails transactionDetails;

    public ActionPortfolioState(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
