/*
 * Holds six values captured at construction. When invoked with one argument, it forwards all six
 * plus that argument to PreviewBottomBarKt.b and returns that call's result. The argument must be
 * an r_2 instance, or the cast throws ClassCastException.
 */
package io.intercom.android.sdk.ui.preview.ui;

import F0.i0_2;

import bn.Function1;

import java.util.List;

import k0.r_2;
import k0.z_2;

import kotlinx.coroutines.CoroutineScope;

public final class PreviewBottomBarCallback implements Function1 {
    public final i0_2 state;
    public final int index;
    public final CoroutineScope scope;
    public final Function1 callback;
    public final List files;
    public final z_2 listState;

    public PreviewBottomBarCallback(List list, i0_2 state, int i, CoroutineScope coroutineScope, Function1 function1, z_2 listState) {
        this.files = list;
        this.state = state;
        this.index = i;
        this.scope = coroutineScope;
        this.callback = function1;
        this.listState = listState;
    }

    @Override // bn.Function1
    public final Object invoke(Object obj) {
        z_2 listState = this.listState;
        // Argument order here must match the parameter order of PreviewBottomBarKt.b. The captured
        // files list is passed as the same reference each time.
        return PreviewBottomBarKt.b(this.files, this.state, this.index, this.scope, this.callback, listState, (r_2) obj);
    }
}
