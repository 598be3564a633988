/*
 * Turns a two-argument call into a call on IntercomRootNavHostKt that also carries the captured
 * intent, showBottomSheet and parentMessageId. The first argument is cast to F0.n_2 and the second
 * is unboxed from Integer. All five values then go to b for id 0 and to a for any other id.
 */
package io.intercom.android.sdk.m5.navigation;

import android.content.Intent;

import bn.o_2;

public final class RootNavHostContentLambda implements o_2 {

    /** Selects which lambda body this instance runs. */
    public final int id;
    public final Intent $intent;
    public final int $parentMessageId;
    public final e.l showBottomSheet;

    public RootNavHostContentLambda(Intent intent, e.l showBottomSheet, int parentMessageId, int id) {
        this.id = id;
        this.$intent = intent;
        this.showBottomSheet = showBottomSheet;
        this.$parentMessageId = parentMessageId;
    }

    @Override // bn.o_2
    public final Object invoke(Object obj, Object obj2) {
        int id = this.id;
        // This unboxing runs before the switch, so for every id a null second argument throws
        // NullPointerException and a non-Integer one throws ClassCastException.
        int intValue = ((Integer) obj2).intValue();
        F0.n_2 composer = (F0.n_2) obj;
        int parentMessageId = this.$parentMessageId;
        e.l showBottomSheet = this.showBottomSheet;
        Intent intent = this.$intent;
        switch (id) {
            case 0:
                return IntercomRootNavHostKt.b(intent, showBottomSheet, parentMessageId, composer, intValue);
            default:
                return IntercomRootNavHostKt.a(intent, showBottomSheet, parentMessageId, composer, intValue);
        }
    }
}
