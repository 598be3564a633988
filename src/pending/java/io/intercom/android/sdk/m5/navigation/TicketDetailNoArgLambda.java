/*
 * Keeps no state and returns whatever TicketDetailDestinationKt.b returns on each no-argument
 * call.
 */
package io.intercom.android.sdk.m5.navigation;

import bn.a_2;

public final class TicketDetailNoArgLambda implements a_2 {
    public TicketDetailNoArgLambda() {
    }

    @Override // bn.a_2
    public final Object invoke() {
        return TicketDetailDestinationKt.b();
    }
}
