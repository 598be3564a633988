/*
 * Stateless supplier whose classId selects one of five parameterless helpers. Values 0 to 3 each
 * match a case, and 4 or any other value takes the last. The helper's result is returned as is.
 */
package io.intercom.android.sdk.ui.preview.ui;

import bn.Function0;

public final class PreviewTopBarSupplier implements Function0 {
    public final int classId;

    public PreviewTopBarSupplier(int i) {
        this.classId = i;
    }

    @Override // bn.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ComposableSingletons$PreviewTopBarKt$5.c();
            case 1:
                return ComposableSingletons$PreviewTopBarKt$5.a();
            case 2:
                return PreviewRootScreenKt.e();
            case 3:
                return PreviewTopBarKt.a();
            default:
                return PreviewTopBarKt.b();
        }
    }
}
