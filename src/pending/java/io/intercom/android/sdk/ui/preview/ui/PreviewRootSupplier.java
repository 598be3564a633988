/*
 * No-argument supplier holding one untyped value whose real type depends on classId: a z_2 for 0,
 * an E_2 for 1, and a PreviewUiState for any other value. On invoke it casts the value and passes
 * it to the matching helper.
 */
package io.intercom.android.sdk.ui.preview.ui;

import bn.Function0;

import io.intercom.android.sdk.ui.preview.model.PreviewUiState;

import k0.z_2;

import n0.E_2;

public final class PreviewRootSupplier implements Function0 {
    public final int classId;
    public final Object value;

    public PreviewRootSupplier(Object obj, int i) {
        this.classId = i;
        this.value = obj;
    }

    @Override // bn.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.value;
        // The constructor does not check the value against classId, so a mismatch only shows up
        // here as a ClassCastException.
        switch (i) {
            case 0:
                return PreviewBottomBarKt$ThumbnailList$1$1.a((z_2) obj);
            case 1:
                return PreviewRootScreenKt$PreviewRootScreen$1.a((E_2) obj);
            default:
                return PreviewRootScreenKt.d((PreviewUiState) obj);
        }
    }
}
