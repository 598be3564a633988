/*
 * Shared single-argument Kotlin function whose invoke unboxes its argument as a Boolean, ignores
 * it and returns Unit; PortfolioFragment passes INSTANCE as a sync completion callback.
 */
package com.fenmetix.crypto.portfolio;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ResetBooleanCallback extends Lambda<Object> implements Function1<Object, Object> {
    public static final ResetBooleanCallback INSTANCE = new ResetBooleanCallback();

    public ResetBooleanCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
