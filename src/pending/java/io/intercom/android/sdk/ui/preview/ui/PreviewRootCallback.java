/*
 * Stateless single-argument function. For classId 0 it hands an IntercomPreviewFile to
 * PreviewRootScreenKt.a, and for every other classId it hands a List to PreviewRootScreenKt.c,
 * returning whichever result comes back.
 */
package io.intercom.android.sdk.ui.preview.ui;

import bn.Function1;

import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile;

import java.util.List;

public final class PreviewRootCallback implements Function1 {
    public final int classId;

    public PreviewRootCallback(int i) {
        this.classId = i;
    }

    @Override // bn.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return PreviewRootScreenKt.a((IntercomPreviewFile) obj);
            default:
                return PreviewRootScreenKt.c((List) obj);
        }
    }
}
