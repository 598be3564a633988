/*
 * Keeps a navController and, given one argument, calls one of four static methods on
 * HomeScreenDestinationKt$homeScreen$1 with the controller first and the argument cast to the type
 * that branch takes.
 */
package io.intercom.android.sdk.m5.navigation;

import f4.E_2;

import io.intercom.android.sdk.blocks.lib.models.TicketType;
import io.intercom.android.sdk.models.Conversation;

public final class HomeScreenStringLambda implements bn.l {

    /** Selects which lambda body this instance runs. */
    public final int id;
    public final E_2 navController;

    public HomeScreenStringLambda(E_2 navController, int id) {
        this.id = id;
        this.navController = navController;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return HomeScreenDestinationKt$homeScreen$1.c(this.navController, (String) obj);
            case 1:
                return HomeScreenDestinationKt$homeScreen$1.o(this.navController, (Conversation) obj);
            case 2:
                return HomeScreenDestinationKt$homeScreen$1.n(this.navController, (TicketType) obj);
            // Id 0 and this default both take a String but reach different targets, c and j. Any
            // id other than 0, 1 or 2 ends up at j.
            default:
                return HomeScreenDestinationKt$homeScreen$1.j(this.navController, (String) obj);
        }
    }
}
