/*
 * No-argument supplier holding one untyped value. classId 0 treats it as AttributeData for
 * ListAttributeCollectorKt.f, 1 as AttributeData for TextAttributeCollectorKt.i, and any other
 * classId as an i0_2 for the ListAttributeCollector helper c. The value's type must match classId,
 * or the cast throws.
 */
package io.intercom.android.sdk.views.compose;

import F0.i0_2;

import bn.Function0;

import io.intercom.android.sdk.m5.conversation.states.AttributeData;

public final class ListAttributeSupplier implements Function0 {
    public final Object value;
    public final int classId;

    public ListAttributeSupplier(Object obj, int i) {
        this.classId = i;
        this.value = obj;
    }

    @Override // bn.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.value;
        switch (i) {
            case 0:
                return ListAttributeCollectorKt.f((AttributeData) obj);
            case 1:
                return TextAttributeCollectorKt.i((AttributeData) obj);
            default:
                return ListAttributeCollectorKt$ListAttributeCollector$3.c((i0_2) obj);
        }
    }
}
