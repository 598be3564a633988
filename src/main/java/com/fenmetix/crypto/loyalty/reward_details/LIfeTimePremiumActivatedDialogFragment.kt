package com.fenmetix.crypto.loyalty.reward_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.R
import kotlinx.coroutines.future.LambdaDispatcher

/**
 * The dialog telling a lifetime premium reward was redeemed. DispatchingLambda kind 13 shows it (no arguments)
 * once the reward's order is answered; its button is LambdaDispatcher kind 15, which starts home afresh and
 * closes it.
 */
class LIfeTimePremiumActivatedDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dialog_lifetime_premium_activated, container, false)
        val action = LambdaDispatcher(this, 15)
        view.findViewById<View>(R.id.action_lifetime_premium_continue).setOnClickListener { action(it) }
        return view
    }
}
