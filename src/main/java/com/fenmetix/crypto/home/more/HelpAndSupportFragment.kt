/*
 * Inflates the help screen and gives its two rows a HelpAndSupportClickHandler, built on every tap
 * with the fragment and the row's position in the list.
 */
package com.fenmetix.crypto.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.more.clicks.HelpAndSupportClickHandler
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.BaseHomeFragment

/** Contact support or send a feature request. Row i runs HelpAndSupportClickHandler(this, i). */
class HelpAndSupportFragment : BaseHomeFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_help_and_support, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: contact us sends 0 and feature request sends 1, so swapping the ids swaps
        // the actions.
        listOf(
            R.id.action_help_and_support_contact_us,
            R.id.action_help_and_support_feature_request
        ).forEachIndexed { index, id ->
            view.findViewById<View>(id).setOnClickListener { HelpAndSupportClickHandler(this, index).invoke() }
        }
    }
}
