/*
 * Casts its two arguments to String and Boolean, passes them to TicketDetailDestinationKt.o, and
 * keeps no state.
 */
package io.intercom.android.sdk.m5.navigation;

import bn.o_2;

public final class TicketDetailBiLambda implements o_2 {
    public TicketDetailBiLambda() {
    }

    @Override // bn.o_2
    public final Object invoke(Object obj, Object obj2) {
        return TicketDetailDestinationKt.o((String) obj, (Boolean) obj2);
    }
}
