package com.dornetia.sdk.paywall.view.survey

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * Stand-in for the Dornetia paywall SDK's survey manager (the SDK is not served): `b` is called
 * when the survey's bottom sheet dialog shows. The paywall stand-in presents no survey, so the
 * shown dialog is left as it is and only the owner's dialog is checked to be the one shown.
 */
object SurveyManager {
    @JvmStatic
    fun b(owner: DialogFragment, dialog: DialogInterface): Boolean = owner.dialog === dialog

    /** A button of the survey's dialog was tapped: the survey is answered or skipped, so it closes. */
    @JvmStatic
    fun g(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
