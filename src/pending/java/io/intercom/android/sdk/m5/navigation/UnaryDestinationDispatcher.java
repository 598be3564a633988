/*
 * Routes a single argument to one of thirty static destination methods chosen by the id fixed at
 * construction, and holds no other state. Ids 0–10 go to the nested conversation, home screen and
 * messages handlers, which take I_2 or W_2. Ids 11–28 and the default go to
 * ConversationDestinationKt, CreateTicketDestinationKt and HelpCenterDestinationKt, which take
 * c0.l or f4.h_2. Each branch casts the argument to its target's type, so a caller that pairs an
 * id with the wrong type gets ClassCastException.
 */
package io.intercom.android.sdk.m5.navigation;

import f4.I_2;
import f4.W_2;

public final class UnaryDestinationDispatcher implements bn.l {

    /** Selects which destination lambda this instance runs. */
    public final int id;

    public UnaryDestinationDispatcher(int id) {
        this.id = id;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        switch (this.id) {
            // Ids 0 and 1 reach the conversation handlers, 2–6 the home screen handlers, and 7–10
            // the messages handlers.
            case 0:
                return ConversationDestinationKt$conversationDestination$11.d((I_2) obj);
            case 1:
                return ConversationDestinationKt$conversationDestination$11.f((W_2) obj);
            case 2:
                return HomeScreenDestinationKt$homeScreen$1.k((I_2) obj);
            case 3:
                return HomeScreenDestinationKt$homeScreen$1.h((W_2) obj);
            case 4:
                return HomeScreenDestinationKt$homeScreen$1.f((W_2) obj);
            case 5:
                return HomeScreenDestinationKt$homeScreen$1.e((I_2) obj);
            case 6:
                return HomeScreenDestinationKt$homeScreen$1.l((W_2) obj);
            case 7:
                return MessagesDestinationKt$messagesDestination$7.e((W_2) obj);
            case 8:
                return MessagesDestinationKt$messagesDestination$7.d((W_2) obj);
            case 9:
                return MessagesDestinationKt$messagesDestination$7.h((I_2) obj);
            case 10:
                return MessagesDestinationKt$messagesDestination$7.a((I_2) obj);
            case 11:
                // From here on, ids 11–20 go to ConversationDestinationKt, 21–23 to
                // CreateTicketDestinationKt, and 24 onward to HelpCenterDestinationKt.
                return ConversationDestinationKt.a((c0.l) obj);
            case 12:
                return ConversationDestinationKt.e((c0.l) obj);
            case 13:
                return ConversationDestinationKt.j((f4.h_2) obj);
            case 14:
                return ConversationDestinationKt.c((f4.h_2) obj);
            case 15:
                return ConversationDestinationKt.l((f4.h_2) obj);
            case 16:
                return ConversationDestinationKt.g((f4.h_2) obj);
            case 17:
                return ConversationDestinationKt.h((f4.h_2) obj);
            case 18:
                return ConversationDestinationKt.f((f4.h_2) obj);
            case 19:
                return ConversationDestinationKt.k((c0.l) obj);
            case 20:
                return ConversationDestinationKt.d((c0.l) obj);
            case 21:
                return CreateTicketDestinationKt.a((f4.h_2) obj);
            case 22:
                return CreateTicketDestinationKt.b((f4.h_2) obj);
            case 23:
                return CreateTicketDestinationKt.c((f4.h_2) obj);
            case 24:
                return HelpCenterDestinationKt.d((f4.h_2) obj);
            case 25:
                return HelpCenterDestinationKt.b((f4.h_2) obj);
            case 26:
                return HelpCenterDestinationKt.f((c0.l) obj);
            case 27:
                return HelpCenterDestinationKt.c((c0.l) obj);
            // Id 29 and any id outside 0–28 call HelpCenterDestinationKt.e, so an out-of-range id
            // is never rejected.
            default:
                return HelpCenterDestinationKt.e((c0.l) obj);
        }
    }
}
