/*
 * Stateless single-argument function that routes its argument to one of seven helpers across the
 * attribute collector composables. classId selects the helper and also fixes the argument's cast
 * type: a String for 0 and 5, an AttributeData for 1, 2, 4 and any unmatched value, and a u_2 for
 * 3.
 */
package io.intercom.android.sdk.views.compose;

import io.intercom.android.sdk.m5.conversation.states.AttributeData;

import bn.Function1;

import x1.u_2;

public final class AttributeCollectorDispatch implements Function1 {
    public final int classId;

    public AttributeCollectorDispatch(int i) {
        this.classId = i;
    }

    @Override // bn.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return ListAttributeCollectorKt$ListAttributeCollector$3.a((String) obj);
            case 1:
                return AttributeCollectorCardKt.b((AttributeData) obj);
            case 2:
                return BooleanAttributeCollectorKt.d((AttributeData) obj);
            case 3:
                return IntercomOutlinedTextFieldKt.b((u_2) obj);
            case 4:
                return ListAttributeCollectorKt.h((AttributeData) obj);
            case 5:
                String str = (String) obj;
                return TextAttributeCollectorKt.l(str);
            default:
                return TextAttributeCollectorKt.j((AttributeData) obj);
        }
    }
}
