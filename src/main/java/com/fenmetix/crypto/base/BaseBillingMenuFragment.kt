package com.fenmetix.crypto.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * The billing screens' full-screen sheet (the manage-portfolios pager and its pages, the upgrade
 * screen): its views come from [inflate]; shown in a pager it is a plain page.
 */
abstract class BaseBillingMenuFragment<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) :
    BaseFullScreenBottomSheetDialogFragment<VB>(inflate) {

    /** A plan identifier ("free", "premium") as shown: capitalised. */
    fun currencyIdentifierToText(id: String): String = id.replaceFirstChar { it.uppercase() }
}
