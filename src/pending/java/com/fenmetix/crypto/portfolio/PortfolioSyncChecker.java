/*
 * Scans the portfolios loaded in PortfoliosManager and requests a sync, with PortfolioSyncListener
 * as listener, for each portfolio flagged syncable whose fetch date is not today; the argument to
 * invoke is ignored. PortfoliosFragment passes the shared INSTANCE to loadPortfolios.
 */
package com.fenmetix.crypto.portfolio;

import android.text.format.DateUtils;

import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.walletconnect.PortfoliosManager;
import com.walletconnect.dc6;
import com.walletconnect.lf4;
import com.walletconnect.moc;

import java.util.Collection;
import java.util.Date;

public final class PortfolioSyncChecker extends dc6 implements lf4 {

    public static final PortfolioSyncChecker INSTANCE = new PortfolioSyncChecker();

    public PortfolioSyncChecker() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Collection<PortfolioKt> portfolios = PortfoliosManager.portfolios.d() != null ? PortfoliosManager.portfolios.d().values() : null;
        if (portfolios != null) {
            for (PortfolioKt portfolio : portfolios) {
                // A null identifier becomes an empty string and a null syncable flag becomes
                // false, so a portfolio without the flag is skipped.
                String identifier = portfolio.getIdentifier() != null ? portfolio.getIdentifier() : "";
                Boolean contactServer = portfolio.getSyncable();
                boolean syncable = contactServer != null ? (boolean) contactServer : false;
                if (syncable) {
                    // Syncable portfolios not fetched today are synced again
                    Date fetchDate = portfolio.getFetchDate();
                    // Without a fetch date the current time is used, which always counts as today,
                    // so such a portfolio is not resynced.
                    long timeStamp = fetchDate != null ? fetchDate.getTime() : System.currentTimeMillis();
                    if (!DateUtils.isToday(timeStamp)) {
                        PortfoliosManager.INSTANCE.syncPortfolio(identifier, syncable, true, PortfolioSyncListener.INSTANCE);
                    }
                }
            }
        }
        return moc.a;
    }

}
