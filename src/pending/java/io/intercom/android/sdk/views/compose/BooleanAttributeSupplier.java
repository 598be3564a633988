/*
 * No-argument action capturing a Function1, an AttributeData and an i0_2 value. On invoke it
 * passes all three, in that order, to BooleanAttributeCollectorKt.f when classId is 0, or to
 * BooleanAttributeCollectorKt.h for any other classId. The captured references are fixed at
 * construction, and each invoke reuses them.
 */
package io.intercom.android.sdk.views.compose;

import F0.i0_2;

import bn.Function0;
import bn.Function1;

import io.intercom.android.sdk.m5.conversation.states.AttributeData;

public final class BooleanAttributeSupplier implements Function0 {
    public final Function1 callback;
    public final AttributeData attributeData;
    public final i0_2 state;
    public final int classId;

    public BooleanAttributeSupplier(Function1 function1, AttributeData attributeData, i0_2 state, int i) {
        this.classId = i;
        this.callback = function1;
        this.attributeData = attributeData;
        this.state = state;
    }

    @Override // bn.Function0
    public final Object invoke() {
        int i = this.classId;
        Function1 function1 = this.callback;
        AttributeData attributeData = this.attributeData;
        i0_2 state = this.state;
        switch (i) {
            case 0:
                return BooleanAttributeCollectorKt.f(function1, attributeData, state);
            default:
                return BooleanAttributeCollectorKt.h(function1, attributeData, state);
        }
    }
}
