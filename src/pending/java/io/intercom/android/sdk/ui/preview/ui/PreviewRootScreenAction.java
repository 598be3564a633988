/*
 * No-argument action that captures a Function1 and a PreviewUiState. On invoke it passes both to
 * one of three PreviewRootScreen helpers, chosen by classId. Each helper receives the
 * PreviewUiState reference captured at construction, whatever state the screen holds later.
 */
package io.intercom.android.sdk.ui.preview.ui;

import bn.Function0;
import bn.Function1;

import io.intercom.android.sdk.ui.preview.model.PreviewUiState;

public final class PreviewRootScreenAction implements Function0 {
    public final Function1 callback;
    public final PreviewUiState uiState;
    public final int classId;

    public PreviewRootScreenAction(Function1 function1, PreviewUiState previewUiState, int i) {
        this.classId = i;
        this.callback = function1;
        this.uiState = previewUiState;
    }

    @Override // bn.Function0
    public final Object invoke() {
        int i = this.classId;
        Function1 function1 = this.callback;
        PreviewUiState previewUiState = this.uiState;
        // Cases 0 and 1 are exact matches; 2 and any other value reach helper f.
        switch (i) {
            case 0:
                return PreviewRootScreenKt$PreviewRootScreen$2.d(function1, previewUiState);
            case 1:
                return PreviewRootScreenKt$PreviewRootScreen$2.a(function1, previewUiState);
            default:
                return PreviewRootScreenKt$PreviewRootScreen$2.f(function1, previewUiState);
        }
    }
}
