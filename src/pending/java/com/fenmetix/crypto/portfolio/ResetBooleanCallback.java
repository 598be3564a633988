package com.fenmetix.crypto.portfolio;

import com.walletconnect.dc6;
import com.walletconnect.lf4;
import com.walletconnect.moc;

/**
 * Shared no-op completion for syncs started by broadcasts; the Boolean is cast and dropped, so a
 * non-Boolean argument throws.
 */
public final class ResetBooleanCallback extends dc6 implements lf4 {
    public static final ResetBooleanCallback INSTANCE = new ResetBooleanCallback();

    public ResetBooleanCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return moc.a;
    }
}
