/*
 * Pairs a coroutine scope with a state object and, on a no-argument call, gives both to one of two
 * static create-ticket handlers chosen by id.
 */
package io.intercom.android.sdk.m5.navigation;

import F0.i0_2;

import bn.a_2;

import kotlinx.coroutines.CoroutineScope;

public final class ScopedStateLambda implements a_2 {

    /** Selects which lambda body this instance runs. */
    public final int id;
    public final CoroutineScope scope;
    public final i0_2 state;

    public ScopedStateLambda(CoroutineScope coroutineScope, i0_2 state, int id) {
        this.id = id;
        this.scope = coroutineScope;
        this.state = state;
    }

    @Override // bn.a_2
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return CreateTicketDestinationKt$createTicketDestination$4.c(this.scope, this.state);
            // Every id except 0 runs CreateTicketDestinationKt$createTicketDestination$4$2$2.a
            // instead of the $4.c handler used by id 0.
            default:
                return CreateTicketDestinationKt$createTicketDestination$4$2$2.a(this.scope, this.state);
        }
    }
}
