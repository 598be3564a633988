/*
 * Four-argument callback for a finished portfolio sync, reading id, success flag and error
 * message. On failure the message goes to mtc.B with the fragment's activity; in every case the
 * fragment then reloads through refreshContent.
 */
package com.fenmetix.crypto.portfolio;

import com.walletconnect.dc6;
import com.walletconnect.dg4;
import com.walletconnect.moc;
import com.walletconnect.mtc;
import com.walletconnect.pr5;

public final class SyncCallback extends dc6 implements dg4 {
    public final PortfolioFragment fragment;

    public SyncCallback(PortfolioFragment fragment) {
        super(4);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        String portfolioId = (String) obj;
        boolean isSuccess = ((Boolean) obj2).booleanValue();
        String errorMessage = (String) obj3;
        String str = (String) obj4;
        pr5.g(portfolioId, "<anonymous parameter 0>");
        if (!isSuccess) {
            mtc.B(fragment.getMActivity(), errorMessage);
        }
        fragment.refreshContent();
        return moc.a;
    }
}
