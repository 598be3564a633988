/*
 * Two-argument function shared by three call sites: the boolean attribute collector, the list
 * attribute collector and the ticket detail destination. Two constructors fill the same generic
 * fields with different types. invoke casts those fields back according to classId, then forwards
 * all captured values followed by its own two arguments to the chosen target's helper.
 */
package io.intercom.android.sdk.views.compose;

import F0.n_2;

import Mm.e_2;

import R0.q_2;

import bn.Function0;
import bn.Function1;
import bn.Function2;

import io.intercom.android.sdk.m5.conversation.states.AttributeData;
import io.intercom.android.sdk.m5.navigation.TicketDetailDestinationKt;
import io.intercom.android.sdk.tickets.TicketDetailState;

public final class BooleanAttributeFunction implements Function2 {
    public final Object target;
    public final Object argument;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    /**
     * Declared as e_2 because it holds a Function1 from the first constructor and a Function2 from
     * the second. invoke casts it back to whichever type its branch expects.
     */
    public final e_2 callback;
    public final int changedFlags;
    public final int defaultFlags;
    public final int classId;

    /**
     * Callers pass 0 for the boolean collector or 1 for the list collector. Any other value
     * reaches the ticket branch, which casts target to TicketDetailState.
     */
    public BooleanAttributeFunction(q_2 modifier, AttributeData attributeData, boolean z, boolean z2, Function1 function1, int i, int i2, int i3) {
        this.classId = i3;
        this.target = modifier;
        this.argument = attributeData;
        this.primaryFlag = z;
        this.secondaryFlag = z2;
        this.callback = function1;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Always sets classId to 2, which invoke handles in its default ticket-detail branch. Here the
     * two booleans come after the two functions, unlike the first constructor.
     */
    public BooleanAttributeFunction(TicketDetailState ticketDetailState, Function0 function0, Function2 function2, boolean z, boolean z2, int i, int i2) {
        this.classId = 2;
        this.target = ticketDetailState;
        this.argument = function0;
        this.callback = function2;
        this.primaryFlag = z;
        this.secondaryFlag = z2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override // bn.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Object obj3 = this.target;
        Object obj4 = this.argument;
        boolean z = this.primaryFlag;
        boolean z2 = this.secondaryFlag;
        int i2 = this.changedFlags;
        int i3 = this.defaultFlags;
        switch (i) {
            case 0:
                // Cases 0 and 1 share one argument list and differ only in the target collector.
                return BooleanAttributeCollectorKt.a((q_2) obj3, (AttributeData) obj4, z, z2, (Function1) this.callback, i2, i3, (n_2) obj, ((Integer) obj2).intValue());
            case 1:
                return ListAttributeCollectorKt.a((q_2) obj3, (AttributeData) obj4, z, z2, (Function1) this.callback, i2, i3, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return TicketDetailDestinationKt.f((TicketDetailState) obj3, (Function0) obj4, (Function2) this.callback, z, z2, i2, i3, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
