/*
 * No-argument action built by one of two constructors, each of which fixes classId, so the casts
 * in invoke always match what was stored. For 0 it calls the ListAttributeCollector helper with a
 * String, the callback, the AttributeData and two i0_2 values. For 1 it calls the
 * TextAttributeCollector helper with the callback, a Resources, the AttributeData, a second
 * Function1 and an i0_2.
 */
package io.intercom.android.sdk.views.compose;

import F0.i0_2;

import android.content.res.Resources;

import bn.Function0;
import bn.Function1;

import io.intercom.android.sdk.m5.conversation.states.AttributeData;

public final class TextAttributeCollectorSupplier implements Function0 {
    public final Function1 callback;
    public final AttributeData attributeData;
    public final i0_2 state;
    /**
     * Holds the String for classId 0 and the Resources for classId 1.
     */
    public final Object valueOrResources;
    /**
     * Holds the first i0_2 for classId 0 and the second Function1 for classId 1; the remaining
     * i0_2 is kept in state.
     */
    public final Object stateOrCallback;
    public final int classId;

    public TextAttributeCollectorSupplier(String str, Function1 function1, AttributeData attributeData, i0_2 state, i0_2 otherState) {
        this.classId = 0;
        this.valueOrResources = str;
        this.callback = function1;
        this.attributeData = attributeData;
        this.stateOrCallback = state;
        this.state = otherState;
    }

    public TextAttributeCollectorSupplier(Function1 function1, Resources resources, AttributeData attributeData, Function1 function12, i0_2 state) {
        this.classId = 1;
        this.callback = function1;
        this.valueOrResources = resources;
        this.attributeData = attributeData;
        this.stateOrCallback = function12;
        this.state = state;
    }

    @Override // bn.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.valueOrResources;
        AttributeData attributeData = this.attributeData;
        Function1 function1 = this.callback;
        i0_2 state = this.state;
        Object obj2 = this.stateOrCallback;
        switch (i) {
            case 0:
                // Arguments return to the constructor's order: the String, then callback,
                // attributeData, the first i0_2 and finally the second.
                return ListAttributeCollectorKt$ListAttributeCollector$3$4.a((String) obj, function1, attributeData, (i0_2) obj2, state);
            default:
                return TextAttributeCollectorKt$TextAttributeCollector$6.a(function1, (Resources) obj, attributeData, (Function1) obj2, state);
        }
    }
}
