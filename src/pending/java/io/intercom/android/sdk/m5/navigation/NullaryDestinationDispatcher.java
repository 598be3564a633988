/*
 * Holds a navController and a showBottomSheet value. With no arguments, it passes both, in that
 * order, to the conversation, help center, messages or tickets destination handler chosen by id.
 */
package io.intercom.android.sdk.m5.navigation;

import bn.a_2;

import f4.E_2;

public final class NullaryDestinationDispatcher implements a_2 {

    /** Selects which destination lambda this instance runs. */
    public final int id;
    public final E_2 navController;
    public final e.l showBottomSheet;

    public NullaryDestinationDispatcher(E_2 navController, e.l showBottomSheet, int id) {
        this.id = id;
        this.navController = navController;
        this.showBottomSheet = showBottomSheet;
    }

    @Override // bn.a_2
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ConversationDestinationKt$conversationDestination$11.h(this.navController, this.showBottomSheet);
            case 1:
                return HelpCenterDestinationKt$helpCenterDestination$7.a(this.navController, this.showBottomSheet);
            case 2:
                return MessagesDestinationKt$messagesDestination$7.i(this.navController, this.showBottomSheet);
            // Ids 3 and above, and negative ids, reach the tickets handler. Only 0, 1 and 2 select
            // the other three.
            default:
                return TicketsDestinationKt$ticketsDestination$7.d(this.navController, this.showBottomSheet);
        }
    }
}
