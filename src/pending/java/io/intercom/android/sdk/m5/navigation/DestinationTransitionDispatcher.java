/*
 * Routes a single argument to one of thirty static methods on IntercomTransitionsKt,
 * MessagesDestinationKt, TicketDetailDestinationKt and TicketsDestinationKt, chosen by the id
 * given at construction. The instance holds no other state, so one object per id can serve every
 * call. Each branch first casts the argument to the type its target takes (c0.l, f4.h_2, I_2 or
 * W_2), so the caller must pair each id with an argument of that type.
 */
package io.intercom.android.sdk.m5.navigation;

import f4.I_2;
import f4.W_2;

public final class DestinationTransitionDispatcher implements bn.l {

    /** Selects which destination lambda this instance runs. */
    public final int id;

    public DestinationTransitionDispatcher(int id) {
        this.id = id;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        switch (this.id) {
            // Ids 0 and 1 go to IntercomTransitionsKt, 2–7 to MessagesDestinationKt, 8–24 to
            // TicketDetailDestinationKt, and 25 onward to TicketsDestinationKt.
            case 0:
                return IntercomTransitionsKt.b((c0.l) obj);
            case 1:
                return IntercomTransitionsKt.a((c0.l) obj);
            case 2:
                return MessagesDestinationKt.d((f4.h_2) obj);
            case 3:
                return MessagesDestinationKt.c((f4.h_2) obj);
            case 4:
                return MessagesDestinationKt.e((c0.l) obj);
            case 5:
                return MessagesDestinationKt.b((c0.l) obj);
            case 6:
                return MessagesDestinationKt.f((c0.l) obj);
            case 7:
                return MessagesDestinationKt.a((c0.l) obj);
            case 8:
                // Ids 8 and 19 are the only branches here that take I_2 and W_2. Passing them a
                // c0.l or an f4.h_2 throws ClassCastException.
                return TicketDetailDestinationKt.l((I_2) obj);
            case 9:
                return TicketDetailDestinationKt.n((c0.l) obj);
            case 10:
                return TicketDetailDestinationKt.d((f4.h_2) obj);
            case 11:
                return TicketDetailDestinationKt.e((f4.h_2) obj);
            case 12:
                return TicketDetailDestinationKt.p((c0.l) obj);
            case 13:
                return TicketDetailDestinationKt.s((c0.l) obj);
            case 14:
                return TicketDetailDestinationKt.c((c0.l) obj);
            case 15:
                return TicketDetailDestinationKt.g((c0.l) obj);
            case 16:
                return TicketDetailDestinationKt.r((f4.h_2) obj);
            case 17:
                return TicketDetailDestinationKt.h((f4.h_2) obj);
            case 18:
                return TicketDetailDestinationKt.m((f4.h_2) obj);
            case 19:
                return TicketDetailDestinationKt.q((W_2) obj);
            case 20:
                return TicketDetailDestinationKt.j((f4.h_2) obj);
            case 21:
                return TicketDetailDestinationKt.k((f4.h_2) obj);
            case 22:
                return TicketDetailDestinationKt.a((c0.l) obj);
            case 23:
                return TicketDetailDestinationKt.t((c0.l) obj);
            case 24:
                return TicketDetailDestinationKt.i((c0.l) obj);
            case 25:
                return TicketsDestinationKt.d((f4.h_2) obj);
            case 26:
                return TicketsDestinationKt.a((f4.h_2) obj);
            case 27:
                return TicketsDestinationKt.c((c0.l) obj);
            case 28:
                return TicketsDestinationKt.e((c0.l) obj);
            // Reached for id 29 and for every id outside 0–28, such as -1 or 100. Each of these
            // casts the argument to c0.l and calls TicketsDestinationKt.b.
            default:
                return TicketsDestinationKt.b((c0.l) obj);
        }
    }
}
