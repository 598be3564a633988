/*
 * Zero-argument callback holding a PortfolioFragment; each invoke calls that fragment's
 * startProgressAnimation and returns moc.a.
 */
package com.fenmetix.crypto.portfolio;

import com.walletconnect.dc6;
import com.walletconnect.jf4;
import com.walletconnect.moc;

public final class ProgressAnimationAction extends dc6 implements jf4 {
    public final PortfolioFragment fragment;

    public ProgressAnimationAction(PortfolioFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.startProgressAnimation();
        return moc.a;
    }
}
