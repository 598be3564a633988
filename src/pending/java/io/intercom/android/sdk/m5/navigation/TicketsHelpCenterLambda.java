/*
 * Casts its single argument to c0.l and passes it to TicketsDestinationKt.f when id is 0, or to
 * HelpCenterDestinationKt.a for any other id.
 */
package io.intercom.android.sdk.m5.navigation;

public final class TicketsHelpCenterLambda implements bn.l {

    /** Selects which lambda body this instance runs. */
    public final int id;

    public TicketsHelpCenterLambda(int id) {
        this.id = id;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        c0.l navigation;
        switch (this.id) {
            case 0:
                navigation = (c0.l) obj;
                return TicketsDestinationKt.f(navigation);
            default:
                navigation = (c0.l) obj;
                return HelpCenterDestinationKt.a(navigation);
        }
    }
}
