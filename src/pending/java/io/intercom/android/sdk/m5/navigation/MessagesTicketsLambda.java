/*
 * Captures a boolean flag and a navController. On a one-argument call it passes both, followed by
 * the argument, to the messages or the tickets destination handler, depending on id.
 */
package io.intercom.android.sdk.m5.navigation;

import f4.E_2;

import io.intercom.android.sdk.m5.inbox.states.InboxUiEffects;

public final class MessagesTicketsLambda implements bn.l {

    /** Selects which lambda body this instance runs. */
    public final int id;
    /**
     * Passed first to both targets, ahead of navController, so both handlers see the same value
     * fixed at construction.
     */
    public final boolean $isTicketDetailDestinationInNavGraphEnabled;
    public final E_2 navController;

    public MessagesTicketsLambda(boolean isTicketDetailDestinationInNavGraphEnabled, E_2 navController, int id) {
        this.id = id;
        this.$isTicketDetailDestinationInNavGraphEnabled = isTicketDetailDestinationInNavGraphEnabled;
        this.navController = navController;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return MessagesDestinationKt$messagesDestination$7.g(this.$isTicketDetailDestinationInNavGraphEnabled, this.navController, (InboxUiEffects.NavigateToConversation) obj);
            // Any nonzero id reads the argument as a String, whereas id 0 expects an
            // InboxUiEffects.NavigateToConversation.
            default:
                return TicketsDestinationKt$ticketsDestination$7.c(this.$isTicketDetailDestinationInNavGraphEnabled, this.navController, (String) obj);
        }
    }
}
