/*
 * Two-argument function that captures one int flag word. Depending on classId, it forwards that
 * word and its two arguments to one of two ListAttributeCollectorKt helpers (0, 1) or one of six
 * TextAttributeCollectorKt helpers (2 to 6, and any other value). Every case passes the same
 * arguments in the same order; only the target differs.
 */
package io.intercom.android.sdk.views.compose;

import F0.n_2;

import bn.Function2;

public final class AttributeCollectorTextFunction implements Function2 {
    public final int changedFlags;
    public final int classId;

    /**
     * The flag word comes first and classId second, the reverse of the field declaration order.
     */
    public AttributeCollectorTextFunction(int i, int i2) {
        this.classId = i2;
        this.changedFlags = i;
    }

    @Override // bn.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        int i2 = this.changedFlags;
        switch (i) {
            // In every case the second argument is unboxed from Integer, so null throws
            // NullPointerException.
            case 0:
                return ListAttributeCollectorKt.b(i2, (n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ListAttributeCollectorKt.d(i2, (n_2) obj, ((Integer) obj2).intValue());
            case 2:
                return TextAttributeCollectorKt.f(i2, (n_2) obj, ((Integer) obj2).intValue());
            case 3:
                return TextAttributeCollectorKt.h(i2, (n_2) obj, ((Integer) obj2).intValue());
            case 4:
                return TextAttributeCollectorKt.d(i2, (n_2) obj, ((Integer) obj2).intValue());
            case 5:
                return TextAttributeCollectorKt.m(i2, (n_2) obj, ((Integer) obj2).intValue());
            case 6:
                return TextAttributeCollectorKt.e(i2, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return TextAttributeCollectorKt.b(i2, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
