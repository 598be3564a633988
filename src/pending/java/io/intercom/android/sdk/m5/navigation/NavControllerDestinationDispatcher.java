/*
 * Binds a navController to an id so that a no-argument invoke calls one of eight static methods,
 * each taking only that controller. One is on
 * ConversationDestinationKt$conversationDestination$11, six are on
 * HomeScreenDestinationKt$homeScreen$1, and one is on MessagesDestinationKt$messagesDestination$7.
 */
package io.intercom.android.sdk.m5.navigation;

import bn.a_2;

import f4.E_2;

public final class NavControllerDestinationDispatcher implements a_2 {

    /** Selects which destination lambda this instance runs. */
    public final int id;
    public final E_2 navController;

    public NavControllerDestinationDispatcher(E_2 navController, int id) {
        this.id = id;
        this.navController = navController;
    }

    @Override // bn.a_2
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ConversationDestinationKt$conversationDestination$11.c(this.navController);
            case 1:
                return HomeScreenDestinationKt$homeScreen$1.d(this.navController);
            case 2:
                return HomeScreenDestinationKt$homeScreen$1.q(this.navController);
            case 3:
                return HomeScreenDestinationKt$homeScreen$1.p(this.navController);
            case 4:
                return HomeScreenDestinationKt$homeScreen$1.a(this.navController);
            case 5:
                return HomeScreenDestinationKt$homeScreen$1.m(this.navController);
            case 6:
                return HomeScreenDestinationKt$homeScreen$1.i(this.navController);
            // Id 7 and every id outside 0–6 fall here, so an out-of-range id runs the messages
            // handler instead of failing.
            default:
                return MessagesDestinationKt$messagesDestination$7.f(this.navController);
        }
    }
}
