/*
 * Single-argument callback bound to one i0_2 value. For classId 0 it passes a String argument to
 * AttributeCollectorCard's helper c. For any other classId it unboxes a Boolean argument and
 * passes it to ListAttributeCollectorKt.g. Both paths receive the same captured i0_2.
 */
package io.intercom.android.sdk.views.compose;

import F0.i0_2;

import bn.Function1;

public final class AttributeCollectorCallback implements Function1 {
    public final i0_2 state;
    public final int classId;

    public AttributeCollectorCallback(i0_2 state, int i) {
        this.classId = i;
        this.state = state;
    }

    @Override // bn.Function1
    public final Object invoke(Object obj) {
        int i = this.classId;
        i0_2 state = this.state;
        switch (i) {
            case 0:
                return AttributeCollectorCardKt$AttributeCollectorCard$2.c(state, (String) obj);
            default:
                // A null argument throws NullPointerException on unboxing.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return ListAttributeCollectorKt.g(state, booleanValue);
        }
    }
}
