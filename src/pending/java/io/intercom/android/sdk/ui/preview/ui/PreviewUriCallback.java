/*
 * Single-argument callback carrying two untyped captured values whose types depend on classId. For
 * 0 they are a CoroutineScope and an E_2, and the argument is an Integer. For any other value they
 * are an ExoPlayer and an m1_2, and the argument is a K_2.
 */
package io.intercom.android.sdk.ui.preview.ui;

import F0.K_2;
import F0.i0_2;
import F0.m1_2;

import androidx.media3.exoplayer.ExoPlayer;

import bn.Function1;

import g3.C_2;

import kotlinx.coroutines.CoroutineScope;

import n0.E_2;

public final class PreviewUriCallback implements Function1 {
    public final int classId;
    public final Object first;
    public final Object second;

    public PreviewUriCallback(int i, Object obj, Object obj2) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // bn.Function1
    public final Object invoke(Object obj) {
        int i = this.classId;
        Object obj2 = this.first;
        Object obj3 = this.second;
        switch (i) {
            case 0:
                // Unboxing throws NullPointerException if the argument is null, and
                // ClassCastException if it is not an Integer.
                int intValue = ((Integer) obj).intValue();
                return PreviewRootScreenKt$PreviewRootScreen$2.e((CoroutineScope) obj2, (E_2) obj3, intValue);
            default:
                // Each captured value is cast twice, so it must be an instance of both named types
                // or a ClassCastException is thrown.
                return PreviewUriKt.d((C_2) (ExoPlayer) obj2, (i0_2) (m1_2) obj3, (K_2) obj);
        }
    }
}
