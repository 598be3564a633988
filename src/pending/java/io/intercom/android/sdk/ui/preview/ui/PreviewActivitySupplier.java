/*
 * Wraps an IntercomPreviewActivity as a no-argument function. When invoke runs, classId picks
 * which of two static helpers receives the activity, and the helper's return value is passed back
 * unchanged.
 */
package io.intercom.android.sdk.ui.preview.ui;

import bn.Function0;

public final class PreviewActivitySupplier implements Function0 {
    public final IntercomPreviewActivity activity;
    public final int classId;

    public PreviewActivitySupplier(IntercomPreviewActivity intercomPreviewActivity, int i) {
        this.classId = i;
        this.activity = intercomPreviewActivity;
    }

    @Override // bn.Function0
    public final Object invoke() {
        int i = this.classId;
        IntercomPreviewActivity intercomPreviewActivity = this.activity;
        // Only 0 is matched exactly; any other classId, such as 1 or -5, falls to the default
        // branch and reaches IntercomPreviewActivity.e.
        switch (i) {
            case 0:
                return IntercomPreviewActivity$onCreate$1$1.d(intercomPreviewActivity);
            default:
                return IntercomPreviewActivity.e(intercomPreviewActivity);
        }
    }
}
