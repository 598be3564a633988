package com.fenmetix.crypto.portfolio;

import com.walletconnect.dc6;
import com.walletconnect.lf4;
import com.walletconnect.moc;

/**
 * Shared one-argument callback that takes a Boolean result and discards it; a non-Boolean argument
 * throws ClassCastException.
 */
public final class IgnoreBooleanCallback extends dc6 implements lf4 {
    public static final IgnoreBooleanCallback INSTANCE = new IgnoreBooleanCallback();

    public IgnoreBooleanCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return moc.a;
    }
}
