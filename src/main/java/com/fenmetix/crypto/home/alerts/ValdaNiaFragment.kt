/*
 * Observes values once the view is created and, for each non-null Boolean, runs an alerts toggle
 * action behind an attachment check.
 */
package com.fenmetix.crypto.home.alerts

import actions.AlertsToggleAction
import com.fenmetix.crypto.R
import extensions.FragmentExtensions
import android.os.Bundle
import android.view.View
import listeners.ValueCallback

class ValdaNiaFragment : Hilt_ValdaNiaFragment(), ValueCallback {
    override fun getPageTitle(): Int {
        return R.string.label_alerts
    }

    override fun onComplete() {}

    override fun onValue(value: Any?) {
        (value as Boolean?)?.let {
            FragmentExtensions.runIfAttached(this@ValdaNiaFragment, AlertsToggleAction(this@ValdaNiaFragment, it))
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered after the super call, so the view already exists.
        FragmentExtensions.observeInFragment(this@ValdaNiaFragment, ::onValue)
    }



}
