/*
 * Single-argument callback bound to an IntercomPreviewActivity, with classId choosing between two
 * onCreate helpers. For 0 the argument is passed as one IntercomPreviewFile to helper a; for any
 * other value it is passed as a List to helper c.
 */
package io.intercom.android.sdk.ui.preview.ui;

import bn.Function1;

import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile;

import java.util.List;

public final class PreviewFileCallback implements Function1 {
    public final IntercomPreviewActivity activity;
    public final int classId;

    public PreviewFileCallback(IntercomPreviewActivity intercomPreviewActivity, int i) {
        this.classId = i;
        this.activity = intercomPreviewActivity;
    }

    @Override // bn.Function1
    public final Object invoke(Object obj) {
        int i = this.classId;
        IntercomPreviewActivity intercomPreviewActivity = this.activity;
        switch (i) {
            case 0:
                // A null argument passes through the cast unchanged. A value of the wrong type
                // throws ClassCastException here, before the helper runs.
                return IntercomPreviewActivity$onCreate$1$1.a(intercomPreviewActivity, (IntercomPreviewFile) obj);
            default:
                return IntercomPreviewActivity$onCreate$1$1.c(intercomPreviewActivity, (List) obj);
        }
    }
}
