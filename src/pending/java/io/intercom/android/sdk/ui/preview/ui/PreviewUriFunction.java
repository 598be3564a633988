/*
 * Two-argument function that captures a q_2 modifier, an IntercomPreviewFile and two int flag
 * words. On invoke it forwards them, plus its own two arguments, to PreviewUriKt.e for classId 0
 * or to PreviewUriKt.g for any other value. The int fields are never read or altered here.
 */
package io.intercom.android.sdk.ui.preview.ui;

import F0.n_2;

import R0.q_2;

import bn.Function2;

import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile;

public final class PreviewUriFunction implements Function2 {
    public final q_2 modifier;
    public final IntercomPreviewFile file;
    public final int changedFlags;
    public final int defaultFlags;
    public final int classId;

    /**
     * classId is the last parameter, after both flag ints, so callers must pass the values in this
     * positional order.
     */
    public PreviewUriFunction(q_2 modifier, IntercomPreviewFile intercomPreviewFile, int i, int i2, int i3) {
        this.classId = i3;
        this.modifier = modifier;
        this.file = intercomPreviewFile;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override // bn.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        q_2 modifier = this.modifier;
        IntercomPreviewFile intercomPreviewFile = this.file;
        int i2 = this.changedFlags;
        int i3 = this.defaultFlags;
        switch (i) {
            case 0:
                // The second argument is unboxed before the call, so null throws
                // NullPointerException and a non-Integer throws ClassCastException.
                return PreviewUriKt.e(modifier, intercomPreviewFile, i2, i3, (n_2) obj, ((Integer) obj2).intValue());
            default:
                return PreviewUriKt.g(modifier, intercomPreviewFile, i2, i3, (n_2) obj, ((Integer) obj2).intValue());
        }
    }
}
