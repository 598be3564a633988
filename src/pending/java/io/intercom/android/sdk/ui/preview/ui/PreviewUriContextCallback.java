/*
 * Single-argument callback with one captured value. For classId 0 that value is an ExoPlayer,
 * handed to PreviewUriKt.f along with a Context argument. For any other classId it is a List,
 * handed to PreviewUriKt.c along with an r_2 argument.
 */
package io.intercom.android.sdk.ui.preview.ui;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import bn.Function1;

import g3.C_2;

import java.util.List;

import k0.r_2;

public final class PreviewUriContextCallback implements Function1 {
    public final int classId;
    public final Object value;

    public PreviewUriContextCallback(Object obj, int i) {
        this.classId = i;
        this.value = obj;
    }

    @Override // bn.Function1
    public final Object invoke(Object obj) {
        int i = this.classId;
        Object obj2 = this.value;
        switch (i) {
            case 0:
                // The player must also be a C_2, since both casts apply to the same reference.
                return PreviewUriKt.f((C_2) (ExoPlayer) obj2, (Context) obj);
            default:
                return PreviewUriKt.c((List) obj2, (r_2) obj);
        }
    }
}
