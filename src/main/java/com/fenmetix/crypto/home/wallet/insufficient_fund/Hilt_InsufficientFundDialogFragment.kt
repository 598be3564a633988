package com.fenmetix.crypto.home.wallet.insufficient_fund

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.base.BaseBottomSheetFragment

/**
 * InsufficientFundDialogFragment's base (Hilt's generated class): the bottom sheet with its view binding; nothing is
 * injected into the dialog.
 */
abstract class Hilt_InsufficientFundDialogFragment<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) :
    BaseBottomSheetFragment<VB>(inflate)
