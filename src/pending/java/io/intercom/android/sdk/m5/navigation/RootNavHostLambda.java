/*
 * Captures the navController, root activity args, showBottomSheet and a view-model coroutine
 * scope. On a one-argument call it forwards them, together with the argument cast to f4.C_2, to
 * IntercomRootNavHostKt$IntercomRootNavHost$2.a.
 */
package io.intercom.android.sdk.m5.navigation;

import f4.C_2;
import f4.E_2;

import kotlinx.coroutines.CoroutineScope;

public final class RootNavHostLambda implements bn.l {
    public final E_2 $this_run;
    public final e.l $showBottomSheet;
    public final CoroutineScope $viewModelScope;
    public final IntercomRootActivityArgs $args;

    /**
     * The parameter order differs from the forwarding order: args comes second here but fourth in
     * the call to a.
     */
    public RootNavHostLambda(E_2 navController, IntercomRootActivityArgs intercomRootActivityArgs, e.l showBottomSheet, CoroutineScope coroutineScope) {
        this.$this_run = navController;
        this.$showBottomSheet = showBottomSheet;
        this.$viewModelScope = coroutineScope;
        this.$args = intercomRootActivityArgs;
    }

    @Override // bn.l
    public final Object invoke(Object obj) {
        C_2 navHostAnimation = (C_2) obj;
        return IntercomRootNavHostKt$IntercomRootNavHost$2.a(this.$this_run, this.$showBottomSheet, this.$viewModelScope, this.$args, navHostAnimation);
    }
}
