/*
 * Single-argument Kotlin function whose invoke unboxes its argument as a Boolean, discards it and
 * returns Unit; a null or non-Boolean argument throws.
 */
package com.fenmetix.crypto.portfolio;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * The arity 1 passed to the Kotlin Lambda base matches the one argument that invoke takes.
 */
public final class IgnoreBooleanCallback extends Lambda<Object> implements Function1<Object, Object> {
    public static final IgnoreBooleanCallback INSTANCE = new IgnoreBooleanCallback();

    public IgnoreBooleanCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
