/*
 * Stores two untyped captured objects and casts them according to id when invoked with one
 * argument. For id 0, ticketsViewModel is used as the navController and viewModel$delegate as a
 * ConversationViewModel, and both go with a TicketType to the conversation destination handler.
 * For any other id they are read as an androidx.lifecycle.C_2 owner and
 * androidx.paging.compose.c_2 items, and go with a K_2 input to the tickets handler.
 */
package io.intercom.android.sdk.m5.navigation;

import F0.K_2;

import androidx.lifecycle.C_2;

import f4.E_2;

import io.intercom.android.sdk.blocks.lib.models.TicketType;
import io.intercom.android.sdk.m5.conversation.ConversationViewModel;

public final class ViewModelTicketLambda implements bn.l {

    /** Selects which destination lambda this instance runs. */
    public final int id;
    public final Object ticketsViewModel;
    public final Object viewModel$delegate;

    /**
     * Both values are kept as Object, so their types are checked only when invoke runs. A mismatch
     * with the id shows up there as ClassCastException.
     */
    public ViewModelTicketLambda(int id, Object obj, Object other) {
        this.id = id;
        this.ticketsViewModel = obj;
        this.viewModel$delegate = other;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                ConversationViewModel conversationViewModel = (ConversationViewModel) this.viewModel$delegate;
                TicketType ticketType = (TicketType) obj;
                Object navHost = this.ticketsViewModel;
                return ConversationDestinationKt$conversationDestination$11.i((E_2) navHost, conversationViewModel, ticketType);
            default:
                androidx.paging.compose.c_2 pagingItems = (androidx.paging.compose.c_2) this.viewModel$delegate;
                K_2 input = (K_2) obj;
                Object owner = this.ticketsViewModel;
                return TicketsDestinationKt$ticketsDestination$7.a((C_2) owner, pagingItems, input);
        }
    }
}
