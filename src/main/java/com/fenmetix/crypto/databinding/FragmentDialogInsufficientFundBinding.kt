/*
 * Inflates the insufficient-funds dialog from the portfolio module's resources and hands the close
 * button, buy button, content and loading views to the constructor. The content and progress views
 * are typed as plain View.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio.R

/**
 * View binding of res/layout/fragment_dialog_insufficient_fund.xml (R8's com.walletconnect.h05), with the views
 * InsufficientFundDialogFragment reads: the buy and close buttons, the content and the loading view.
 */
class FragmentDialogInsufficientFundBinding(
    val rootView: LinearLayout,
    val actionClose: Button,
    val actionBuy: Button,
    val layoutContent: View,
    val progress: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentDialogInsufficientFundBinding {
            val root = inflater.inflate(R.layout.fragment_dialog_insufficient_fund, null, false) as LinearLayout
            // Arguments follow the constructor: close, buy, content, progress. The two buttons
            // share a type, so swapping their ids would still compile.
            return FragmentDialogInsufficientFundBinding(root, root.findViewById(R.id.action_insufficient_fund_close),
                root.findViewById(R.id.action_insufficient_fund_buy), root.findViewById(R.id.layout_insufficient_fund_content),
                root.findViewById(R.id.progress_insufficient_fund))
        }
    }
}
