/*
 * Three bindings, each built from a root View, whose properties find their children by id when the
 * binding is constructed. The first has two actions. The second has the code input, error, submit,
 * progress and result views. The third has an empty label and a container. Each companion inflate
 * creates its layout with no parent and wraps it.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The view bindings of res/layout/fragment_gift_get_started.xml, fragment_gift_redeem.xml and
 * fragment_gift_history.xml.
 */
class FragmentGiftGetStartedBinding(private val rootView: View) : ViewBinding {
    /**
     * Found once, at construction; a layout without this id fails the non-null check here.
     */
    val actionGiftRedeem: Button = rootView.findViewById(R.id.action_gift_redeem)
    val actionGiftHistory: Button = rootView.findViewById(R.id.action_gift_history)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentGiftGetStartedBinding(inflater.inflate(R.layout.fragment_gift_get_started, null, false))
    }
}

/**
 * The redeem form and its result views share one root, so a single binding covers both.
 */
class FragmentGiftRedeemBinding(private val rootView: View) : ViewBinding {
    val inputGiftCode: EditText = rootView.findViewById(R.id.input_gift_code)
    val labelGiftRedeemError: TextView = rootView.findViewById(R.id.label_gift_redeem_error)
    val actionGiftRedeemSubmit: Button = rootView.findViewById(R.id.action_gift_redeem_submit)
    val progressGiftRedeem: ProgressBar = rootView.findViewById(R.id.progress_gift_redeem)
    val containerGiftRedeemed: LinearLayout = rootView.findViewById(R.id.container_gift_redeemed)
    val labelGiftCryptoAmount: TextView = rootView.findViewById(R.id.label_gift_crypto_amount)
    val labelGiftFiatAmount: TextView = rootView.findViewById(R.id.label_gift_fiat_amount)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentGiftRedeemBinding(inflater.inflate(R.layout.fragment_gift_redeem, null, false))
    }
}

/**
 * The root holds the empty label and the container that history entries are added to.
 */
class FragmentGiftHistoryBinding(private val rootView: View) : ViewBinding {
    val labelGiftHistoryEmpty: TextView = rootView.findViewById(R.id.label_gift_history_empty)
    val containerGiftHistory: LinearLayout = rootView.findViewById(R.id.container_gift_history)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentGiftHistoryBinding(inflater.inflate(R.layout.fragment_gift_history, null, false))
    }
}
