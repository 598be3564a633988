package com.fenmetix.crypto.base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose subclass inflates its own views in onCreateView.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
